/*
 * Reads and writes typed values in the private "adhoc_preferences" file, finding the context again
 * on every call. Each setter saves with apply, so the disk write happens in the background, and a
 * null boxed number or boolean is stored as zero or false.
 */
package com.fentenor;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenor.elrito.AdhocTracker;

/**
 * The SDK's preferences file ("adhoc_preferences") in this process, the store PrefsProvider uses
 * when it goes without its content provider. Needs AdhocConfig.initialize first.
 */
public class AdhocPreferences {

    private static SharedPreferences prefs() {
        // PrefsProvider's context comes first and AdhocTracker's second; when both are null, every
        // getter and setter throws IllegalStateException.
        Context context = PrefsProvider.context != null ? PrefsProvider.context : AdhocTracker.sAdhocContext;
        if (context == null) {
            throw new IllegalStateException("Adhoc SDK has not been initialed");
        }
        return context.getSharedPreferences("adhoc_preferences", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, Boolean value) {
        // A null Boolean is stored as false, not removed, so a later getBoolean(key, true) returns
        // false.
        prefs().edit().putBoolean(key, value != null && value).apply();
    }

    public static void setLong(String key, Long value) {
        prefs().edit().putLong(key, value == null ? 0L : value).apply();
    }

    public static void setInt(String key, Integer value) {
        prefs().edit().putInt(key, value == null ? 0 : value).apply();
    }

    public static void setFloat(String key, Float value) {
        prefs().edit().putFloat(key, value == null ? 0f : value).apply();
    }

    /**
     * A null value is passed on as it is, and SharedPreferences treats that as removing the key.
     */
    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
