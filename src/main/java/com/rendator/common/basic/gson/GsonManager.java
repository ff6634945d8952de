/*
 * Lazily creates one Gson from GsonWrapper and shares it. getModel wraps the text in a
 * CustomJsonReader, so loosely typed fields still bind. The JSONObject overload turns the object
 * into text first, and modelToString writes with the same Gson.
 */
package com.rendator.common.basic.gson;

import com.google.gson.Gson;
import com.rendator.common.network.retrofit.gson.GsonWrapper;

import org.json.JSONObject;

import java.io.StringReader;

/**
 * The app's shared Gson, with the lenient type adapters of GsonWrapper. getModel reads leniently
 * and returns null for input that does not parse.
 */
public final class GsonManager {

    /**
     * Volatile, so the double-checked creation in getGson hands other threads a fully built
     * instance.
     */
    private static volatile Gson sGson;

    private GsonManager() {
    }

    public static Gson getGson() {
        if (sGson == null) {
            synchronized (GsonManager.class) {
                if (sGson == null) {
                    sGson = GsonWrapper.getGson();
                }
            }
        }
        return sGson;
    }

    public static <T> T getModel(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            CustomJsonReader reader = new CustomJsonReader(new StringReader(json));
            reader.setLenient(true);
            return getGson().fromJson(reader, clazz);
        } catch (Exception e) {
            // Any exception also ends here as null, such as a number string that CustomJsonReader
            // cannot parse.
            return null;
        }
    }

    public static <T> T getModel(JSONObject json, Class<T> clazz) {
        return json == null ? null : getModel(json.toString(), clazz);
    }

    public static String modelToString(Object model) {
        return getGson().toJson(model);
    }
}
