package com.rendator.common.utils;

import com.rendator.common.basic.gson.GsonManager;

/**
 * JSON text of an object, with the app's shared Gson.
 */
public final class GsonUtil {

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GsonManager.getGson().toJson(object);
    }
}
