/*
 * Thin static helpers over one private SharedPreferences file whose name is SP_MAIN. Reads,
 * contains, remove and clear work on that file through the given context, while putValue writes
 * through AdhocPreferences. A soft-referenced map cache is emptied by clearAll.
 */
package com.fentenor;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.Map;

public class SharedPrefsHelper {

    public static final String SP_MAIN = "SPHelper_sp_main";
    /**
     * The soft reference lets the cached map be collected under memory pressure; clearCache copes
     * with both a null reference and a collected map.
     */
    private static SoftReference<Map<String, Object>> cache;

    /**
     * A null context returns defaultValue.
     */
    public static String getString(Context cxt, String key, String defaultValue) {
        if (getPreferences(cxt) == null) return defaultValue;
        return getPreferences(cxt).getString(key, defaultValue);
    }

    private static void clearCache() {
        if (cache != null) {
            Map<String, Object> temp = cache.get();
            if (temp != null) temp.clear();
        }
    }

    /**
     * Unlike getString, a null context is not checked here. commit writes synchronously on the
     * calling thread.
     */
    public static void clearAll(Context cxt) {
        SharedPreferences.Editor editor = getPreferences(cxt).edit();
        editor.clear();
        editor.commit();
        clearCache();
    }

    /**
     * Picks the setter from the runtime type of value; null or any other type, such as Double,
     * stores nothing.
     */
    public static synchronized <T> void putValue(Context cxt, String key, T value) {
        if (value instanceof Boolean) {
            AdhocPreferences.setBoolean(key, (Boolean) value);
        }
        if (value instanceof String) {
            AdhocPreferences.setString(key, (String) value);
        }
        if (value instanceof Integer) {
            AdhocPreferences.setInt(key, (Integer) value);
        }
        if (value instanceof Long) {
            AdhocPreferences.setLong(key, (Long) value);
        }
        if (value instanceof Float) {
            AdhocPreferences.setFloat(key, (Float) value);
        }
    }

    private static SharedPreferences getPreferences(Context cxt) {
        if (cxt == null) {
            return null;
        }
        return cxt.getSharedPreferences(SP_MAIN, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context cxt, String key) {
        if (getPreferences(cxt) == null) return false;
        return getPreferences(cxt).contains(key);
    }

    /**
     * A null context is not checked here either, and fails with NullPointerException.
     */
    public static Map<String, ?> getAll(Context cxt) {
        return getPreferences(cxt).getAll();
    }


    /**
     * A null context makes this a no-op.
     */
    public static void remove(Context cxt, String key) {
        if (getPreferences(cxt) == null) return;
        SharedPreferences.Editor editor = getPreferences(cxt).edit();
        editor.remove(key);
        editor.commit();
    }

}
