/*
 * Builds the JSON body that describes this client to the flag server: the app key, the stored
 * client id and a summary of the system version, device model, screen size in pixels and the app's
 * custom parameters. One instance, made by the first getInstance call, holds the application
 * context so the screen metrics are read fresh on each call, and getRequestParams builds a new
 * object every time.
 */
package com.fentenor;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fentenor.elrito.AdhocTracker;
import com.ixtario.ad.util.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this client to the flag server: app key, client id and the device's summary
 * (system, model, screen, and the app's custom parameters).
 */
public class FlagRequestParams {
    private static FlagRequestParams instance;
    private final Context context;

    private FlagRequestParams(Context context) {
        // The application context is kept because the single instance outlives whichever context
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized FlagRequestParams getInstance(Context context) {
        if (instance == null) {
            instance = new FlagRequestParams(context);
        }
        return instance;
    }

    /**
     * Body of the get_flags request.
     */
    public JSONObject getRequestParams() {
        JSONObject params = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            JSONObject summary = new JSONObject();
            summary.put("OS", "Android");
            summary.put("OS_version", Build.VERSION.RELEASE);
            summary.put("device_model", Build.MODEL);
            summary.put("screen_width", metrics.widthPixels);
            summary.put("screen_height", metrics.heightPixels);
            // Custom parameters go in after the fixed keys, so a custom key such as "OS" replaces
            // the built-in value.
            for (Map.Entry<String, String> entry : CustomParamsManager.getInstance(context).getCustom().entrySet()) {
                summary.put(entry.getKey(), entry.getValue());
            }
            params.put("app_key", AdhocTracker.APPKEY);
            // The id saved by ClientIdManager; an empty string when none has been saved yet.
            params.put("client_id", PrefsProvider.getString("client_id", ""));
            params.put("summary", summary);
        } catch (JSONException e) {
            // On a JSON error the keys put so far are still returned.
            Logger2.printException(e);
        }
        return params;
    }
}
