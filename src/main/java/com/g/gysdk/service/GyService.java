package com.g.gysdk.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.carrierauth.ElkKeyStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work one task at a time.
 * Stand-in for the GY server: the one-key-login keys come from the app's GY_APPID meta-data
 * instead of a request.
 */
public class GyService {
    private static final GyService INSTANCE = new GyService();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static GyService getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Stores the one-key-login keys (ElkKeyStore.saveKeys) and answers the callback on the service
     * thread: 10001 when the app names no GY_APPID.
     */
    public void fetchELoginKeys(final GyCallBack callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                String appId = getAppId(GYManager.getInstance().getContext());
                String gyuid = GYManager.getInstance().getGyUid();
                if (appId == null || appId.length() == 0) {
                    callback.onFailed(new GYResponse(gyuid, false, 10001, "缺少GY_APPID"));
                    return;
                }
                // the carrier-login vendor's app id travels in the sdkVersion slot (PreLoginCallback)
                ElkKeyStore.saveKeys(appId, "", "", "", "", "", appId, "", "", "");
                callback.onSuccess(new GYResponse(gyuid, true, 30000, "{}"));
            }
        });
    }

    public static String getAppId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("GY_APPID");
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
