/*
 * Watches which app is in front after one of our activities is shown, and reports another app over
 * ours as an interface hijack. scheduleCheck records the activity and posts checkTask on the
 * main-thread handler. detectForeground works out the front app with a method chosen by API level.
 * handleOtherForeground passes a foreign component to reportHijack, which builds a JSON report for
 * NativeTool.pushInNative, then applies the hijack strategy. foregroundComponent and mainHandler
 * are static state shared by these steps, and freeObserverCallback clears the recorded activity.
 */
package com.bridalix.drisk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.bridalix.drisk.ack.Strategy;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessWatcher
{
    /**
     * On API 21 to 23, detectForeground drops these packages from its candidates just as it drops
     * system apps, so they are never picked as the front app.
     */
    public static List safePackages = Arrays.asList(new String[] {"com.tencent.mm","com.tencent.mobileqq","com.eg.android.AlipayGphone","com.taobao.taobao","com.tencent.android.qqdownloader"});
    public static String TAG = "IjiamiJNIClassHelper";
    /**
     * Bound to the main looper, so checkTask always runs on the UI thread whichever thread calls
     * scheduleCheck.
     */
    static Handler mainHandler;
    /**
     * Component of the activity last passed to scheduleCheck; handleOtherForeground reads it and
     * freeObserverCallback(false) clears it.
     */
    static ComponentName foregroundComponent;

    static
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static Runnable checkTask = new ServiceCheckStarter();

    /**
     * Strategy (ack.Strategy) applied when another app comes to the front over ours; TOAST tells the
     * user that the app went on in the background.
     */
    public static int hijackStrategy = Strategy.TOAST;

    public ProcessWatcher()
    {
    }

    /**
     * Builds a JSON report of the app found in front and pushes it with code "1024". Launcher
     * packages are never reported, and on API 19 or lower neither are system apps; that lookup
     * calls getPackageInfo, which throws NameNotFoundException for an unknown package. When either
     * component is null, the report carries empty permissions, empty path, version code "0" and
     * empty package and activity names.
     */
    static void reportHijack(Context context, ComponentName hijacker, ComponentName ownComponent)
            throws PackageManager.NameNotFoundException, JSONException
    {
        String packageName = "";
        String activityName = "";
        JSONObject report = new JSONObject();
        if(hijacker != null && ownComponent != null)
        {
            ownComponent.getClassName();
            packageName = hijacker.getPackageName();
            // Going back to the home screen is not a hijack, so a launcher package ends the method
            // without a report.
            if(getLauncherPackages(context).contains(packageName))
            {
                return;
            }
            if(hijacker.getClassName().length() > 0)
            {
                activityName = hijacker.getClassName();
            }
            PackageManager packageManager = context.getPackageManager();
            if(Build.VERSION.SDK_INT <= 19)
            {
                ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
                if(applicationInfo != null && !isUserApp(applicationInfo))
                {
                    Log.i(TAG, "dvm filter system app..." + packageName);
                    return;
                }
            }
            ResolveInfo match = null;
            // Looks for a launchable activity of the package to learn its installed APK path; the
            // first match wins.
            for(ResolveInfo info : packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN", null), 131072))
            {
                if(info.activityInfo.applicationInfo.packageName.equals(packageName))
                {
                    match = info;
                    break;
                }
            }
            // Without an APK path, no archive info can be read, so the report carries no version
            // or permissions.
            if(match == null)
            {
                // no launchable activity found: report only package and activity
                report.put("attack_jiechi_packagename", packageName);
                report.put("attack_jiechi_activity", activityName);
                NativeTool.pushInNative(report, "1024");
                return;
            }
            String sourceDir = match.activityInfo.applicationInfo.sourceDir;
            PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(sourceDir, 12289);
            // The version code is sent as a string, so 42 becomes "42".
            report.put("attack_jiechi_versioncode", "" + archiveInfo.versionCode);
            StringBuffer permissions = new StringBuffer();
            String[] requestedPermissions = archiveInfo.requestedPermissions;
            if(requestedPermissions != null)
            {
                // Every permission is followed by a comma, so {A, B} gives "A,B," and a package
                // with no requested permissions gives an empty string.
                for(int index = 0; index < requestedPermissions.length; index++)
                {
                    permissions.append(requestedPermissions[index]);
                    permissions.append(",");
                }
            }
            report.put("attack_jiechi_permissions", permissions.toString());
            report.put("attack_jiechi_apkpath", sourceDir);
            Log.i(TAG, "pushInNative=" + packageName);
        }
        else
        {
            report.put("attack_jiechi_permissions", "");
            report.put("attack_jiechi_apkpath", "");
            report.put("attack_jiechi_versioncode", "0");
        }
        // Both branches reach this point, so the package and activity keys are always set before
        // the push.
        report.put("attack_jiechi_packagename", packageName);
        report.put("attack_jiechi_activity", activityName);
        NativeTool.pushInNative(report, "1024");
    }

    /**
     * Returns (found, component) for the front app. Any exception other than an injection refusal
     * is printed and yields (false, null).
     */
    public static Pair detectForeground(Context context)
    {
        ComponentName component = null;
        try
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // On API 24 and up, getRunningTasks is used only to spot task id 1 or a launcher on
            // top. Otherwise a key event is injected, and only a failure whose message names
            // INJECT_EVENTS, caught below, returns (true, null).
            if(Build.VERSION.SDK_INT >= 24)
            {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                if(tasks.size() > 0)
                {
                    ActivityManager.RunningTaskInfo topTask = tasks.get(0);
                    // Task id 1 is handled like the home screen: nothing is found.
                    if(topTask.id == 1)
                    {
                        return Pair.create(false, null);
                    }
                    boolean onLauncher = false;
                    Iterator launchers = getLauncherPackages(context).iterator();
                    while(launchers.hasNext())
                    {
                        String launcher = (String) launchers.next();
                        if(topTask.topActivity.getPackageName().equals(launcher))
                        {
                            onLauncher = true;
                            break;
                        }
                    }
                    if(onLauncher)
                    {
                        return Pair.create(false, null);
                    }
                }
                (new Instrumentation()).sendKeySync(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, 0, 0, 0, 16539, 0));
                return Pair.create(false, null);
            }

            // Below API 21, the top activity of the most recent task is taken as the answer.
            if(Build.VERSION.SDK_INT < 21)
            {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                if(tasks != null && tasks.size() > 0)
                {
                    component = tasks.get(0).topActivity;
                }
                return Pair.create(component != null, component);
            }

            // API 21 to 23: the launchable processes are sorted by ProcessComparator, and the
            // first one left after filtering is taken as the front app, with an empty class name.
            List processes = DeviceUtils2.getLaunchableProcesses(context);
            Collections.sort(processes, new ProcessComparator());
            List removed = new ArrayList();
            Iterator iterator = processes.iterator();
            // drop whitelisted packages and system apps
            while(iterator.hasNext())
            {
                AndroidAppProcess process = (AndroidAppProcess) iterator.next();
                // Whitelisted processes skip the lookup and are removed. Other processes are kept
                // only when isUserApp says so. getPackageInfo throws for an unknown name, and the
                // outer catch then returns (false, null).
                if(!safePackages.contains(process.name))
                {
                    ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(process.name, 0).applicationInfo;
                    if(applicationInfo == null || isUserApp(applicationInfo))
                    {
                        continue;
                    }
                }
                removed.add(process);
            }
            // Removal waits until the loop ends, so the list is never changed while it is being
            // iterated.
            if(removed.size() > 0)
            {
                processes.removeAll(removed);
            }
            if(processes.size() <= 0)
            {
                Log.e(TAG, (new StringBuilder()).append("runningForegroundApps=null or size=").append(processes.size()).toString());
                return Pair.create(false, null);
            }
            AndroidAppProcess topProcess = (AndroidAppProcess) processes.get(0);
            component = new ComponentName(topProcess.name, "");

            boolean ownForeground;
            try
            {
                // If our own process reports itself in front, our package is returned in place of
                // the sorted pick. A failure here is logged and counted as not in front.
                ownForeground = (new AndroidAppProcess(android.os.Process.myPid())).foreground;
            }
            catch(Exception ownError)
            {
                DeviceUtils2.logThrowable(ownError, "Error finding our own process", new Object[0]);
                ownForeground = false;
            }
            if(ownForeground)
            {
                component = new ComponentName(context.getPackageName(), "");
            }
        }
        catch(Exception error)
        {
            String message = error.getMessage();
            if(message != null && message.contains("INJECT_EVENTS"))
            {
                return Pair.create(true, null);
            }
            error.printStackTrace();
        }
        return Pair.create(component != null, component);
    }

    /**
     * Returns our app's display label, or an empty string when our own package cannot be found.
     */
    public static String getAppLabel(Context context)
    {
        String label = "";

        try
        {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            label = (String)packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        }
        catch(android.content.pm.PackageManager.NameNotFoundException e)
        {
        }
        return label;
    }

    /**
     * Throws a RuntimeException if IjiamiJNIClass._ApplicationCntext has not been set. Each call
     * cancels any pending checkTask before posting a new one, so rapid activity changes lead to
     * one check, for the last activity.
     */
    public static void scheduleCheck(Activity activity)
    {
        if(IjiamiJNIClass._ApplicationCntext == null)
        {
            throw new RuntimeException("\u8bf7\u5728application\u4e2d\u8c03\u7528IjiamiJNIClass.initavp(application)");
        }
        foregroundComponent = activity.getComponentName();
        mainHandler.removeCallbacks(checkTask);
        int delay;
        // API 22 posts with a 2000 ms delay, while API 28 or API 19 posts with 50 ms.
        if(Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 24)
        {
            delay = 2000;
        }
        else
        {
            delay = 50;
        }
        mainHandler.postDelayed(checkTask, delay);
    }

    /**
     * True when flag bit 128 is set or flag bit 1 is clear; for example, flags 1 gives false, and
     * flags 0 or 129 give true.
     */
    public static boolean isUserApp(ApplicationInfo info)
    {
        return (info.flags & 128) != 0 || (info.flags & 1) == 0;
    }

    /**
     * A null component gives false, so an unknown front app is never counted as a different
     * package. Otherwise the result is true only when the package names differ.
     */
    public static boolean isDifferentPackage(String packageName, ComponentName component)
    {
        if(component == null)
        {
            Log.i(TAG, "componentName==null");
            return false;
        }
        return true ^ component.getPackageName().equals(packageName);
    }

    /**
     * Collects the package of every activity that handles the HOME intent. A package with several
     * such activities appears more than once, which does not affect the contains checks made by
     * callers.
     */
    static List getLauncherPackages(Context context)
    {
        ArrayList packages = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        Iterator iterator = packageManager.queryIntentActivities(intent, 65536).iterator();
        while(iterator.hasNext())
        {
            packages.add(((ResolveInfo) iterator.next()).activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Another app is in front of ours: reports it as a UI hijack and applies the strategy to the
     * interface-hijack item.
     */
    static void handleOtherForeground(Context context, ComponentName component, int strategy)
            throws PackageManager.NameNotFoundException, JSONException
    {
        // When no activity is recorded, our package with an empty class name is used instead.
        ComponentName own = foregroundComponent;
        reportHijack(context, component, own != null ? own : new ComponentName(context.getPackageName(), ""));
        // item type 1 is the interface hijack (JIEMIANJIECHI)
        DeviceUtils2.handleAttackStrategy(context, strategy, 1);
    }

    /**
     * Ends a check; unless keepWatching, the checked activity is let go.
     */
    static void freeObserverCallback(boolean keepWatching)
    {
        if(!keepWatching)
        {
            foregroundComponent = null;
        }
    }
}
