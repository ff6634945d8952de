package com.fentenor;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * The SDK's settings from the config server: the lowest app version the SDK may run in
 * ("minimum_version"), how often the config is pulled again ("schedule_interval", seconds, 0 for
 * never) and the time allowed to the SDK's worker threads ("thread_timeout", ms). The last one
 * pulled is kept in the SDK's preferences.
 */
public class ServerConfig {
    private static final String KEY = "adhoc_server_config";

    public String minimumVersion;
    public long scheduleInterval;
    public long threadTimeOutTime;

    public static ServerConfig fromJson(JSONObject json) {
        ServerConfig config = new ServerConfig();
        config.minimumVersion = json.optString("minimum_version", "");
        config.scheduleInterval = json.optLong("schedule_interval", 0);
        config.threadTimeOutTime = json.optLong("thread_timeout", 0);
        return config;
    }

    /**
     * The config saved last, or an empty one (no minimum version, nothing scheduled).
     */
    public static ServerConfig getDefault() {
        String text = PrefsProvider.getString(KEY, "");
        if (!TextUtils.isEmpty(text)) {
            try {
                return fromJson(new JSONObject(text));
            } catch (JSONException e) {
                Logger2.printException(e);
            }
        }
        return fromJson(new JSONObject());
    }

    public void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("minimum_version", minimumVersion);
            json.put("schedule_interval", scheduleInterval);
            json.put("thread_timeout", threadTimeOutTime);
        } catch (JSONException e) {
            Logger2.printException(e);
        }
        PrefsProvider.putString(KEY, json.toString());
    }
}
