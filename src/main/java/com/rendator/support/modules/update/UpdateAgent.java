/*
 * Static helpers around app versions and launches. isNewVersion compares the running version with
 * the last one saved through XSPUtils and caches the answer for the process. getAppLaunchCount
 * increments and saves a launch counter once per process, or again after a reset. checkUpdate asks
 * SupportApi for "android" update info and delivers it to the caller's callback. A separate
 * first-open flag lives in SPUtils.
 */
package com.rendator.support.modules.update;

import com.rendator.common.basic.util.Utils;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.SPUtils;
import com.rendator.common.utils.xutils.XSPUtils;
import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.api.SupportApi;
import com.rendator.support.modules.update.model.info.UpdateInfo;

public class UpdateAgent {

    private static final String KEY_LOCAL_APP_VERSION_NAME = "key__local_app_version_name";
    public static final String KEY_APP_LAUNCH_COUNT = "app_launch_count";

    private static Boolean isNewVersion = null;

    /**
     * 当前版本是否比本地记录的版本新（是则记录当前版本）
     */
    public static Boolean isNewVersion() {
        // The answer is computed once per process. Once a newer version is saved below, a fresh
        // comparison would find the versions equal and return false, so the cache keeps later
        // calls returning the first result.
        if (isNewVersion == null) {
            String currentAppVersionName = DataCenter.getAppVersionName();
            String lastVersionName = XSPUtils.getString(KEY_LOCAL_APP_VERSION_NAME, "");
            // Only a compare result of exactly 1 counts as newer. Any other result gives FALSE and
            // leaves the saved version untouched.
            isNewVersion = Utils.compareVersion(currentAppVersionName, lastVersionName) == 1 ? Boolean.TRUE : Boolean.FALSE;
            if (isNewVersion == Boolean.TRUE) {
                XSPUtils.put(KEY_LOCAL_APP_VERSION_NAME, currentAppVersionName);
            }
        }
        return isNewVersion;
    }

    /**
     * 检查是否有更新
     */
    public static void checkUpdate(ApiCallback<ApiResponse<UpdateInfo>> callback) {
        loadUpdateInfo(callback);
    }

    /**
     * 根据启动次数判断是否为新安装
     */
    public static boolean isNewInstall(boolean reset) {
        return getAppLaunchCount(reset) <= 1;
    }

    private static int sAppLaunchCount = -1;

    public static int getAppLaunchCount(boolean reset) {
        if (reset) {
            // Resetting to the -1 sentinel forces the stored counter to be read and incremented
            // again. Each reset=true call therefore adds another launch.
            sAppLaunchCount = -1;
        }
        if (sAppLaunchCount == -1) {
            // For example, a stored 3 becomes 4, which is saved and returned. isNewInstall is true
            // only when the stored value was 0 (or negative), giving 1.
            sAppLaunchCount = XSPUtils.getInt(KEY_APP_LAUNCH_COUNT, 0) + 1;
            XSPUtils.put(KEY_APP_LAUNCH_COUNT, sAppLaunchCount, true);
        }
        return sAppLaunchCount;
    }

    private static void loadUpdateInfo(ApiCallback<ApiResponse<UpdateInfo>> callback) {
        // The callback is wrapped in an ApiSubscriber and passed to ApiClient.call along with the
        // service request.
        ApiClient.call(ApiClient.getService(SupportApi.class).getUpdateInfo("android"), new ApiSubscriber<>(callback));
    }

    public static boolean isFirstOpen() {
        // Defaults to true when the key has never been written.
        return SPUtils.getInstance().getBoolean("is_first_open", true);
    }

    public static void setFirstOpen(Boolean firstOpen) {
        SPUtils.getInstance().put("is_first_open", firstOpen.booleanValue());
    }
}
