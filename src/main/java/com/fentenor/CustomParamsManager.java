package com.fentenor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own parameters (AdhocConfig.Builder.addCustom) sent with this client's description to
 * the experiment server, so experiments can target them.
 */
public class CustomParamsManager {
    private static CustomParamsManager instance;
    private final Map<String, String> custom = new HashMap<>();

    public static synchronized CustomParamsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomParamsManager();
        }
        return instance;
    }

    /**
     * Replaces the parameters; null clears them.
     */
    public synchronized void setCustom(Map<String, String> params) {
        custom.clear();
        if (params != null) {
            custom.putAll(params);
        }
    }

    public synchronized Map<String, String> getCustom() {
        return new HashMap<>(custom);
    }
}
