/*
 * Holds the application context that init receives and returns a thin wrapper over the private
 * "gysdk" SharedPreferences file. getPreferences works only after init, and each call builds a new
 * wrapper over the same file.
 */
package com.g.gysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file ("gysdk"), usable once GYManager.init gave the context.
 */
public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();
    private Context context;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held by this singleton for the life of the process.
        this.context = context.getApplicationContext();
    }

    /**
     * Throws IllegalStateException before init.
     */
    public Preferences getPreferences() {
        if (context == null) {
            throw new IllegalStateException("GYManager.init has not been called");
        }
        return new Preferences(context.getSharedPreferences("gysdk", Context.MODE_PRIVATE));
    }

    public static class Preferences {
        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
