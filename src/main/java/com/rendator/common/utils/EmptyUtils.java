/*
 * Answers, for any object, whether it is null or holds nothing, checking its type in a fixed
 * order: character sequences, collections, maps, bundles, sparse arrays, then arrays.
 */
package com.rendator.common.utils;

import android.os.Bundle;
import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty check for strings, collections, maps, arrays, bundles and sparse arrays.
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof Bundle) {
            return ((Bundle) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray) obj).size() == 0;
        }
        // Reflection reads the length of any array, including primitive ones such as int[] that
        // cannot be cast to Object[].
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other type, such as an Integer 0, counts as not empty.
        return false;
    }
}
