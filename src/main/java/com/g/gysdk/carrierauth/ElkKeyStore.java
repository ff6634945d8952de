/*
 * Holds the one-tap login keys as static strings and loads them through loadKeys until keysLoaded
 * is set. loadKeys answers at once when the flag is set. Otherwise it tries the JSON stored under
 * the preference key "elk". When that is absent or unreadable, it asks GyService to fetch the
 * keys, wrapping the caller's callback in CacheSaveCallback so that success sets keysLoaded.
 * saveKeys writes new values to the static fields and to that same preference entry, using the
 * single-letter keys that loadKeys reads.
 */
package com.g.gysdk.carrierauth;

import android.text.TextUtils;

import com.g.gysdk.GyCallBack;
import com.g.gysdk.service.GyService;
import com.g.gysdk.storage.StorageManager;

import org.json.JSONObject;

public class ElkKeyStore {
    public static String appId;
    public static String appKey;
    public static String clientId;
    public static String clientSecret;
    public static String loginUrl;
    public static String logoutUrl;
    public static String sdkVersion;
    public static String bizId;
    public static String channelId;
    public static String signature;
    public int mode;
    private static ElkKeyStore instance;
    /**
     * Set by loadKeys on a cache hit and by CacheSaveCallback on fetch success; saveKeys leaves it
     * unchanged.
     */
    boolean keysLoaded;

    private StorageManager dataStore = StorageManager.getInstance();

    public static ElkKeyStore getInstance() {
        if (instance == null) {
            synchronized (ElkKeyStore.class) {
                if (instance == null) {
                    instance = new ElkKeyStore();
                }
            }
        }
        return instance;
    }

    public final void loadKeys(GyCallBack callback) {
        // The callback must be non-null, and a loaded store reports success with a null response.
        if (keysLoaded) {
            callback.onSuccess(null);
            return;
        }

        try {
            String cached = readCachedKeys();
            if (!TextUtils.isEmpty(cached)) {
                JSONObject data = new JSONObject(cached);
                // Every key from a to j must be present. A missing key throws, which leaves the
                // fields assigned so far in place and sends control on to the fetch below.
                appId = data.getString("a");
                appKey = data.getString("b");
                loginUrl = data.getString("e");
                logoutUrl = data.getString("f");
                clientId = data.getString("c");
                clientSecret = data.getString("d");
                sdkVersion = data.getString("g");
                bizId = data.getString("h");
                channelId = data.getString("i");
                signature = data.getString("j");
                keysLoaded = true;
                callback.onSuccess(null);
                return;
            }
        } catch (Throwable ignored) {
        }

        // No usable cached keys: request them and mark them loaded on success
        GyService.getInstance().fetchELoginKeys(new CacheSaveCallback(this, callback));
    }

    private static String readCachedKeys() {
        String result = null;
        try {
            // Returns "" when the entry is absent and null when reading fails; loadKeys treats
            // both as no cache.
            result = StorageManager.getInstance().getPreferences().getString("elk", "");
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static void saveKeys(String newAppId, String newAppKey, String newClientId, String newClientSecret,
            String newLoginUrl, String newLogoutUrl, String newSdkVersion, String newBizId, String newChannelId,
            String newSignature) {
        try {
            appId = newAppId;
            appKey = newAppKey;
            clientId = newClientId;
            clientSecret = newClientSecret;
            loginUrl = newLoginUrl;
            logoutUrl = newLogoutUrl;
            sdkVersion = newSdkVersion;
            bizId = newBizId;
            channelId = newChannelId;
            signature = newSignature;

            // A null argument removes its key from the JSON, so loadKeys later finds the cache
            // incomplete and fetches again.
            JSONObject json = new JSONObject();
            json.put("a", newAppId);
            json.put("b", newAppKey);
            json.put("c", newClientId);
            json.put("d", newClientSecret);
            json.put("e", newLoginUrl);
            json.put("f", newLogoutUrl);
            json.put("g", newSdkVersion);
            json.put("h", newBizId);
            json.put("i", newChannelId);
            json.put("j", newSignature);
            StorageManager.getInstance().getPreferences().putString("elk", json.toString());
            new StringBuilder("save eLogin key:").append(json.toString());
        } catch (Throwable ignored) {
        }
    }
}
