/*
 * Two static checks over ConfigManager: one starts a config fetch only when the stored config has
 * expired, the other decides whether the running app version may use the SDK at all.
 */
package com.fentenor;

import android.content.Context;
import android.text.TextUtils;
import com.ixtario.ad.util.Logger2;

public class ConfigUtils {

    public static void fetchConfigIfNeeded() {
        if (ConfigManager.getInstance().isConfigExpired()) {
            ConfigManager.getInstance().fetchConfig();
        }
    }
    /**
     * Returns false only when compareVersion(appVersion, minimumVersion) is negative. An empty
     * minimum, the literal text "null", or any exception all allow use.
     */
    public static boolean isCanUseSdk(Context cxt) {
        // 如果context 为空， 那SDK也无法工作， 此时也应该返回true
        if (cxt == null) {
            return true;
        }
        try {
            ServerConfig config = ConfigManager.getInstance().getConfig();
            String minimumVersion = config.minimumVersion;
            if (TextUtils.isEmpty(minimumVersion)) {
                return true;
            }
            if (minimumVersion.equals("null")) {
                return true;
            }

            String appVersion = AdhocUtils.getAppVersionName(cxt);
            int compare = AdhocUtils.compareVersion(appVersion, minimumVersion);
            Logger2.logLongInfo("ConfigUtils", "isCanUseSDK -------- compare = " + compare);
            if (compare < 0) {
                return false;
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        return true;
    }

}
