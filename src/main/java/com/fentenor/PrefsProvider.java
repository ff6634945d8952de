/*
 * Stores and reads simple typed values either through AdhocPreferences or through a content
 * provider at ProviderConfig.contentUri. The static useContentProvider flag, set by init, picks
 * the path for every call. On the provider path each key becomes a URI of the form base/type/key:
 * writes send a "value" column, and reads take the stored value from the text returned by getType.
 * initContext must find a context, from init or from AdhocTracker.sAdhocContext, before any
 * provider call.
 */
package com.fentenor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.fentenor.elrito.AdhocTracker;
import com.ixtario.ad.util.Logger2;

/**
 * provide access to content provider, or to local preferences when it is not used
 */

public class PrefsProvider {


    public static Context context;
    public static boolean useContentProvider;

    /**
     * Only the application context is kept, so no activity is held through this static field. A
     * null argument still sets the flag and keeps the previous context.
     */
    public static void init(Context c, boolean useProvider) {
        useContentProvider = useProvider;
        if (c != null) {
            context = c.getApplicationContext();
        }
    }

    /**
     * Write methods are synchronized on the class; the reads are not.
     */
    public static synchronized void putBoolean(String key, Boolean value) {
        if (!useContentProvider) {
            AdhocPreferences.setBoolean(key, value);
            return;
        }
        initContext();
        ContentResolver resolver = context.getContentResolver();
        // Booleans and longs are written with update, while strings are written with insert.
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/boolean/" + key);
        ContentValues values = new ContentValues();
        values.put("value", value);
        resolver.update(uri, values, null, null);
    }

    public static synchronized void putLong(String key, Long value) {
        if (!useContentProvider) {
            AdhocPreferences.setLong(key, value);
            return;
        }
        initContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/long/" + key);
        ContentValues values = new ContentValues();
        values.put("value", value);
        resolver.update(uri, values, null, null);
    }

    public static String getString(String key, String defaultValue) {
        if (!useContentProvider) {
            return AdhocPreferences.getString(key, defaultValue);
        }
        initContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/string/" + key);
        // The provider answers through getType with the stored value as text; null or the literal
        // "null" mean nothing is stored.
        String type = resolver.getType(uri);
        if (type != null && !type.equals("null")) {
            return type;
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        if (!useContentProvider) {
            return AdhocPreferences.getLong(key, defaultValue);
        }
        initContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/long/" + key);
        if(resolver == null) {
            return defaultValue;
        }
        String type = resolver.getType(uri);
        if (type != null && !type.equals("null")) {
            // The returned text must be a decimal long; anything else throws NumberFormatException
            // to the caller.
            return Long.parseLong(type);
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (!useContentProvider) {
            return AdhocPreferences.getBoolean(key, defaultValue);
        }
        initContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/boolean/" + key);
        String type = resolver.getType(uri);
        if (type != null && !type.equals("null")) {
            // parseBoolean gives true only for "true" in any letter case; any other stored text
            // reads as false.
            return Boolean.parseBoolean(type);
        }
        return defaultValue;
    }

    public static synchronized void putString(String key, String value) {
        if (!useContentProvider) {
            AdhocPreferences.setString(key, value);
            return;
        }
        initContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/string/" + key);
        ContentValues values = new ContentValues();
        values.put("value", value);
        resolver.insert(uri, values);
    }

    /**
     * Without the provider the key is stored as it is and returned. With the provider, the id
     * inside the URI returned by insert wins: for a returned path "/string/abc", split("/") gives
     * "", "string" and "abc", so "abc" is returned.
     */
    public static synchronized String saveClientId(String key, boolean disableUUID) {
        if (!useContentProvider) {
            AdhocPreferences.setString("client_id", key);
            return key;
        }
        Logger2.logLongError("SPHelper", "saveClientId: " + key);
        initContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ProviderConfig.contentUri + "/string/client_id/" + disableUUID);
        ContentValues values = new ContentValues();
        values.put("value", key);
        uri = resolver.insert(uri, values);
        if (uri != null) {
            String[] segments = uri.getPath().split("/");
            return segments[2];
        }
        return key;
    }

    /**
     * Prefers the context from init and falls back to the SDK context; with neither set, every
     * provider call throws IllegalStateException.
     */
    public static void initContext() {
        if (context == null) {
            context = AdhocTracker.sAdhocContext;
            System.out.println("SPHelper init");
        }
        if (context == null) {
            System.out.println("SPHelper context is null");
            throw new IllegalStateException("Adhoc SDK has not been initialed");
        }
    }


}
