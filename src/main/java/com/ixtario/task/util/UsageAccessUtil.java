/*
 * Tells whether a given package is in the foreground. Below API 24 it uses running tasks and
 * services; from API 24 up it uses usage statistics. getLastUsedPackage queries UsageStatsManager
 * over a time window and takes the most recent entry after sorting with LastUsedComparator. That
 * query depends on usage access, which isUsageAccessDenied checks through AppOpsManager and
 * openUsageAccessSettings opens the system screen to grant. getPackageUid and getForegroundState
 * supply the uid and the task state for the older path.
 */
package com.ixtario.task.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

public class UsageAccessUtil {

    /**
     * 根据包名获取uid
     *
     * @param context 上下文
     * @param pkg     包名
     * @return uid，获取失败返回-1
     **/
    public static int getPackageUid(Context context, String pkg) {
        // Any exception, such as an unknown package, gives -1.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * 获取上次使用应用的包名
     *
     * @param context  上下文
     * @param interval 间隔时间
     * @return package name
     */
    public static String getLastUsedPackage(Context context, long interval) {
        //使用时长统计类  API 21才开始支持
        String topPackageName = "";

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            long time = System.currentTimeMillis();
            //获取 time-interval 到 time 之间的使用情况
            @SuppressWarnings("ResourceType")
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
            // INTERVAL_BEST lets the system choose the bucket size for the range from time -
            // interval to time, e.g. interval 60000 covers the last minute.
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - interval, time);
            if (usageStatsList == null || usageStatsList.size() == 0) {
                return "";
            }
            // Sorts newest first, so index 0 is the package with the latest getLastTimeUsed. The
            // list returned by the query is sorted in place.
            Collections.sort(usageStatsList, new LastUsedComparator());
            topPackageName = usageStatsList.get(0).getPackageName();
        }
        return topPackageName;
    }


    /**
     * 判断是否缺少UsageAccess权限
     */
    public static boolean isUsageAccessDenied(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        boolean denied = true;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            // Only MODE_ALLOWED counts as granted; every other mode leaves denied true. If the own
            // package is not found, the method also returns true.
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                denied = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return denied;
        }
        return denied;
    }


    /**
     * 判断指定uid是否有正在运行的服务
     */
    public static boolean hasRunningServiceUid(Context context, int uid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service. The loop returns on the first service
        // whose uid matches.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (uid == serviceList.get(i).uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取应用前后台状态
     *
     * @param context 上下文
     * @param pkg     包名
     * @param cycle   间隔时间
     * @return 是否在前台
     */
    public static boolean isAppForeground(Context context, String pkg, long cycle) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int uid = getPackageUid(context, pkg);
            // uid > 0 excludes the -1 failure value of getPackageUid.
            if (uid > 0) {
                int runningPkgState = getForegroundState(context, pkg);
                // The package counts as foreground when its task is on top (0), or when this app's
                // own task is on top (2) and the package's uid has a running service.
                return runningPkgState == 0 || (runningPkgState == 2 && hasRunningServiceUid(context, uid));
            }
        } else {
            getLastUsedPackage(context,cycle);
            // Compares the latest package in the last cycle milliseconds with pkg. The "" failure
            // result never equals a non-empty pkg.
            String lastUsedPackage = getLastUsedPackage(context, cycle);
            if(lastUsedPackage.equals(pkg)){
                return true;
            }
        }
        return false;
    }


    /**
     * 获取 前台/后台 状态
     *
     * @param context 上下文
     * @param pkg     包名
     * @return 0 指定应用在前台 2 本应用在前台 1 其他
     */
    public static int getForegroundState(Context context, String pkg) {
        int runningState = 1;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task, so each loop checks a single entry, and
        // a match on pkg takes precedence over a match on this app.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
        if (runningTaskInfoList.size() <= 0) {
            return runningState;
        }
        for (ActivityManager.RunningTaskInfo a : runningTaskInfoList) {
            if (a.baseActivity.getPackageName().equals(pkg)) {
                return 0;
            }
        }
        for (ActivityManager.RunningTaskInfo a : runningTaskInfoList) {
            if (a.baseActivity.getPackageName().equals(context.getPackageName())) {
                return 2;
            }
        }
        return runningState;
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
