/*
 * Holds process-wide SDK configuration in static fields: the application context, app id and key,
 * debug and server flags, server timing values, and resource identifiers for the task screens
 * looked up by name in the host package. init stores the context first, then records the key,
 * resolves every resource identifier through setResPackageName, and stores the app id; the lookups
 * and preference writes use appContext, so the context must be in place before they run. App id
 * and key are also saved in the XPAND_TASK preference store, so their getters fall back to saved
 * values when the in-memory ones are empty or zero. Login state is a token and SDK id pair in
 * preferences, written by loginByToken and checked or removed by the other login methods.
 */
package com.ixtario.task.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ixtario.task.plugin.LogInterface;
import com.ixtario.task.util.Constants;
import com.ixtario.task.util.PreferenceStore;
import com.ixtario.task.util.TaskLogger;
import com.ixtario.task.util.UrlConfig;
import com.ixtario.task.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Main static class to control configs on offers.
 */
public final class XPandTaskAgent {
    /**
     * Package name passed to every getIdentifier lookup; init sets it from the application's
     * package. It is public, so assigning it directly skips the identifier refresh that
     * setResPackageName performs.
     */
    public static String resPkgName;
    /**
     * Null until init or setAppContext runs. The resource lookups and loginByToken dereference it
     * without a check, while the login history methods return early when it is null.
     */
    public static Context appContext;
    /**
     * Null by default, in which case getFileProviderAuth builds an authority from the resource
     * package name.
     */
    private static String fileProviderAuth;
    /**
     * Written only by the deprecated setUseTestServer and read only by isUseTestServer; the
     * no-argument useTestServer method leaves it unchanged.
     */
    private static boolean useTestServer = false;
    /**
     * Empty by default, so getAppKey reads the preference store until a non-empty key is set.
     */
    private static String appKey = "";
    /**
     * Zero marks "no id in memory"; getAppId then falls back to the stored SP_APP_ID.
     */
    private static Long appId = (long) 0;
    private static boolean debug;

    /**
     * Resource identifiers cached by setResPackageName. Each stays 0 before that call and is also
     * 0 after it when the named resource was not found.
     */
    private static int xpand_task_icon;
    private static int xpand_task_title;
    private static int xpand_task_tip;
    private static int xpand_task_action;
    private static int xpand_task_award;
    private static int xpand_task_content;
    private static int xpand_load_more_status;
    private static int xpand_load_more_loading;
    private static int xpand_task_refresh;
    private static int xpand_tasks;
    private static int xpand_line_divider;
    private static int xpand_ic_pocket;
    private static int xpand_task_tip_bg;
    private static int xpand_task_done_tip_bg;
    private static int xpand_item_footer;
    private static int xpand_item_normal_task;
    private static int xpand_item_normal_task_no_des;
    private static int xpand_toast;
    private static int xpand_fg_tasks;
    private static int xpand_fg_tasks_with_limit;
    /**
     * Holds whatever getBoolByName("isTablet") returned during setResPackageName, which is 0 when
     * the resource is missing.
     */
    private static int isTablet;
    /**
     * Public boxed values starting at 0; they change only through their setters or direct
     * assignment, and can become null if a setter is given null.
     */
    public static Long serverTime = 0l;
    public static Long lastGetTime = 0l;
    /**
     * Defaults to true until setFilterNotInstalled changes it.
     */
    public static boolean filterNotInstalled = true;

    public static void clearLoginHistory() {
        // Without a context the preference store cannot be reached, so the call does nothing
        // instead of failing.
        if (XPandTaskAgent.appContext == null) {
            return;
        }
        // Removes both keys that hasLoginHistory reads, the token first and then the SDK id.
        PreferenceStore.forName("XPAND_TASK").remove(getAppContext(     ), Constants.PREF_USER_TOKEN);
        PreferenceStore.forName("XPAND_TASK").remove(getAppContext(     ), Constants.PREF_USER_SDK_IID);
    }

    /**
     * Only forwards the debug flag; no other setting is touched.
     */
    public static void config(boolean isDebug) {
        XPandTaskAgent.setDebug(isDebug);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Long getAppId() {
        // Covers calls before init and after setAppId with null or 0. In that case the stored
        // SP_APP_ID is returned, for example 42 if an earlier setAppId(42) saved it, or 0 if
        // nothing was saved.
        if (appId == null || appId == 0l) {
            return PreferenceStore.forName("XPAND_TASK").getValue
                    (appContext, "SP_APP_ID", 0l);
        }
        return appId;
    }

    public static String getAppKey() {
        // The default passed to the store is appKey itself, so when nothing was saved the caller
        // gets that same empty value back.
        if (Util.isEmpty(appKey)) {
            return PreferenceStore.forName("XPAND_TASK").getValue
                    (appContext, "SP_APP_KEY", appKey);
        } else {
            return appKey;
        }
    }

    /**
     * getIdentifier returns 0 when no resource matches. The error is logged rather than thrown, so
     * callers receive 0. appContext must already be set.
     */
    public static int getBoolByName(String name) {
        int id = XPandTaskAgent.appContext.getResources().getIdentifier(name, "bool", XPandTaskAgent
                .getResPkgName());
        if (id == 0) {
            TaskLogger.logError(new IllegalStateException("You should copy the `ids.xml` to your " +
                    "project!"));
        }
        return id;
    }

    /**
     * Same lookup as getBoolByName but in the drawable type; a miss is logged and 0 is returned.
     */
    public static int getDrawableByName(String name) {
        int id = XPandTaskAgent.appContext.getResources().getIdentifier(name, "drawable",
                XPandTaskAgent
                .getResPkgName());
        if (id == 0) {
            TaskLogger.logError(new IllegalStateException("You should copy the `attr.xml` to your" +
                    " " +
                    "project!"));
        }
        return id;
    }

    public static String getFileProviderAuth() {
        // The authority set through setFileProviderAuth wins. Otherwise it is derived from the
        // resource package name. For the package
        // "com.example.app" this gives "com.ixtario.com.example.app.fileprovider".
        if (!Util.isEmpty(fileProviderAuth)) {
            return fileProviderAuth;
        }
        return "com.ixtario." + getResPkgName() + ".fileprovider";
    }

    /**
     * Used by setResPackageName for the view identifiers; a miss is logged and yields 0.
     */
    public static int getIdByName(String name) {
        int id = XPandTaskAgent.appContext.getResources().getIdentifier(name, "id", XPandTaskAgent
                .getResPkgName());
        if (id == 0) {
            TaskLogger.logError(new IllegalStateException("You should copy the `ids.xml` to your " +
                    "project!"));
        }
        return id;
    }

    public static int getIsTablet() {
        return isTablet;
    }

    public static Long getLastGetTime() {
        return lastGetTime;
    }

    /**
     * Layout lookup with the same rule as the others: a miss is logged and 0 is returned.
     */
    public static int getLayoutByName(String name) {
        int id = XPandTaskAgent.appContext.getResources().getIdentifier(name, "layout",
                XPandTaskAgent
                .getResPkgName());
        if (id == 0) {
            TaskLogger.logError(new IllegalStateException("You should copy the `Layout/xpand*" +
                    ".xml` to your project!"));
        }
        return id;
    }

    public static String getResPkgName() {
        return resPkgName;
    }

    public static Long getServerTime() {
        return serverTime;
    }

    /**
     * The resource getters below return 0 until setResPackageName has run, or when that lookup
     * failed.
     */
    public static int getXpand_fg_tasks() {
        return xpand_fg_tasks;
    }

    public static int getXpand_fg_tasks_with_limit() {
        return xpand_fg_tasks_with_limit;
    }

    public static int getXpand_ic_pocket() {
        return xpand_ic_pocket;
    }

    public static int getXpand_item_footer() {
        return xpand_item_footer;
    }

    public static int getXpand_item_normal_task() {
        return xpand_item_normal_task;
    }

    public static int getXpand_item_normal_task_no_des() {
        return xpand_item_normal_task_no_des;
    }

    public static int getXpand_line_divider() {
        return xpand_line_divider;
    }

    public static int getXpand_load_more_loading() {
        return xpand_load_more_loading;
    }

    public static int getXpand_load_more_status() {
        return xpand_load_more_status;
    }

    public static int getXpand_task_action() {
        return xpand_task_action;
    }

    public static int getXpand_task_award() {
        return xpand_task_award;
    }

    public static int getXpand_task_content() {
        return xpand_task_content;
    }

    public static int getXpand_task_done_tip_bg() {
        return xpand_task_done_tip_bg;
    }

    public static int getXpand_task_icon() {
        return xpand_task_icon;
    }

    public static int getXpand_task_refresh() {
        return xpand_task_refresh;
    }

    public static int getXpand_task_tip() {
        return xpand_task_tip;
    }

    public static int getXpand_task_tip_bg() {
        return xpand_task_tip_bg;
    }

    public static int getXpand_task_title() {
        return xpand_task_title;
    }

    public static int getXpand_tasks() {
        return xpand_tasks;
    }

    public static int getXpand_toast() {
        return xpand_toast;
    }

    public static boolean hasLoginHistory() {
        if (XPandTaskAgent.appContext == null) {
            return false;
        }
        // A missing token reads as the empty string, and a missing id reads as 0.
        String token = PreferenceStore.forName("XPAND_TASK").getValue
                (getAppContext     (     ), Constants.PREF_USER_TOKEN, "");
        Long sdkUserId = PreferenceStore.forName("XPAND_TASK").getValue
                (getAppContext     (     ), Constants.PREF_USER_SDK_IID, 0l);
        // Both halves are required. For example, token "abc" with id 0 gives false, and an empty
        // token with id 7 also gives false.
        return !(Util.isEmpty(token)) && !(sdkUserId == 0);
    }

    public static void init(Application app, long appid) {
        // The context goes first because the setters below write preferences through it and the
        // resource lookups call getResources on it.
        XPandTaskAgent.appContext = app;
        XPandTaskAgent.setAppKey(appKey);
        // Resolves every cached resource identifier against the application's own package.
        XPandTaskAgent.setResPackageName(app.getPackageName());
        // The id is persisted only when it is positive; otherwise it is just kept in memory.
        XPandTaskAgent.setAppId(appid);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isFilterNotInstalled() {
        return filterNotInstalled;
    }

    public static boolean isUseTestServer() {
        return useTestServer;
    }

    public static void loginByToken(String token, long iid) {

        // Mode 0 is Context.MODE_PRIVATE. getAppContext() is used without the null check that the
        // other login methods make, so init or setAppContext must come first.
        SharedPreferences.Editor editor = XPandTaskAgent.getAppContext().getSharedPreferences
                ("XPAND_TASK", 0).edit();
        editor.putString(Constants.PREF_USER_TOKEN, token);
        editor.putLong(Constants.PREF_USER_SDK_IID, iid);
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background, so the method returns before the write finishes.
        editor.apply();

    }

    /**
     * request all permission required when using SDK
     *
     * @param context Activity Context
     * @return true if all permissions are already granted
     */
    public static Boolean requestPermissions(Activity context) {
        // Five permissions are always checked; one more is added below on newer API levels.
        String[] perms = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE};
        List<String> permsList = new ArrayList<String>();
        Collections.addAll(permsList, perms);
        // The READ_EXTERNAL_STORAGE constant exists from API 16 (JELLY_BEAN), so six permissions
        // are checked there and five on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Iterator<String> iter = permsList.iterator();
        List<String> unauthorizedPermissions = new ArrayList<String>();
        while (iter.hasNext()) {
            String perm = iter.next();
            // Each permission is checked on its own, and only the ones not granted are collected
            // for the request.
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                unauthorizedPermissions.add(perm);
            }
        }
        // Only the missing permissions are requested. For example, if just the two location
        // permissions are missing, a two-entry array goes out with request code 200 and false is
        // returned; the answer arrives in the activity's onRequestPermissionsResult with that
        // code. True means nothing was missing.
        if (unauthorizedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(context,
                    unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]), 200);
            return false;
        } else {
            return true;
        }
    }

    /**
     * set Application context
     *
     * @param context Application context
     */
    public static void setAppContext(Context context) {
        // Stores the context only; resource identifiers are not re-resolved, so setResPackageName
        // must be called separately if they are needed.
        appContext = context;
    }

    /**
     * set the app id
     *
     * @param id your app id
     */
    public static void setAppId(Long id) {
        // Only positive ids are persisted. A null or non-positive id still replaces the in-memory
        // value, which makes getAppId fall back to the stored one.
        if (id != null && id > 0) {
            PreferenceStore.forName("XPAND_TASK").putValue(appContext, "SP_APP_ID", id);
        }
        appId = id;
    }

    /**
     * set application key that identifies your client
     *
     * @param key application key
     */
    public static void setAppKey(String key) {
        // An empty key is not persisted but still replaces the in-memory key, so getAppKey then
        // reads the stored one.
        if (!Util.isEmpty(key)) {
            PreferenceStore.forName("XPAND_TASK").putValue(appContext, "SP_APP_KEY", key);
        }
        appKey = key;
    }

    /**
     * set debug mode
     *
     * @param isDebug if in debug mode
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setFileProviderAuth(String auth) {
        fileProviderAuth = auth;
    }

    public static void setFilterNotInstalled(boolean filterNotInstalled) {
        XPandTaskAgent.filterNotInstalled = filterNotInstalled;
    }

    public static void setIsTablet(int isTablet) {
        XPandTaskAgent.isTablet = isTablet;
    }

    public static void setLastGetTime(Long lastGetTime) {
        XPandTaskAgent.lastGetTime = lastGetTime;
    }

    public static void setLog(LogInterface logger) {
        TaskLogger.setLogger(logger);
    }

    /**
     * The name is set first because every lookup below reads it through getResPkgName. The view
     * identifiers are resolved first, then drawables, then layouts, then the tablet flag.
     */
    public static void setResPackageName(String name) {
        XPandTaskAgent.setResPkgName(name);
        XPandTaskAgent.setXpand_task_icon(getIdByName("xpand_task_icon"));
        XPandTaskAgent.setXpand_task_title(getIdByName("xpand_task_title"));
        XPandTaskAgent.setXpand_task_tip(getIdByName("xpand_task_tip"));
        XPandTaskAgent.setXpand_task_action(getIdByName("xpand_task_action"));
        XPandTaskAgent.setXpand_task_award(getIdByName("xpand_task_award"));
        XPandTaskAgent.setXpand_task_content(getIdByName("xpand_task_content"));
        XPandTaskAgent.setXpand_load_more_status(getIdByName("xpand_load_more_status"));
        XPandTaskAgent.setXpand_load_more_loading(getIdByName("xpand_load_more_loading"));
        XPandTaskAgent.setXpand_task_refresh(getIdByName("xpand_task_refresh"));
        XPandTaskAgent.setXpand_tasks(getIdByName("xpand_tasks"));

        // The drawable lookups come next; any missing drawable leaves its field at 0.
        XPandTaskAgent.setXpand_line_divider(getDrawableByName("xpand_line_divider"));
        XPandTaskAgent.setXpand_ic_pocket(getDrawableByName("xpand_ic_pocket"));
        XPandTaskAgent.setXpand_task_tip_bg(getDrawableByName("xpand_task_tip_bg"));
        XPandTaskAgent.setXpand_task_done_tip_bg(getDrawableByName("xpand_task_done_tip_bg"));

        // Then the list item layouts.
        XPandTaskAgent.setXpand_item_footer(getLayoutByName("xpand_item_footer"));
        XPandTaskAgent.setXpand_item_normal_task(getLayoutByName("xpand_item_normal_task"));
        XPandTaskAgent.setXpand_item_normal_task_no_des(getLayoutByName("xpand_item_normal_task_no_des"));

        XPandTaskAgent.setXpand_toast(getLayoutByName("xpand_toast"));

        // Then the two fragment layouts, with and without a limit.
        XPandTaskAgent.setXpand_fg_tasks(getLayoutByName("xpand_fg_tasks"));
        XPandTaskAgent.setXpand_fg_tasks_with_limit(getLayoutByName("xpand_fg_tasks_with_limit"));

        // The tablet flag is resolved last from the bool resource type.
        XPandTaskAgent.setIsTablet(XPandTaskAgent.getBoolByName("isTablet"));
    }

    /**
     * Changes only the name; the cached identifiers keep their values until setResPackageName runs
     * again.
     */
    public static void setResPkgName(String resPkgName) {
        XPandTaskAgent.resPkgName = resPkgName;
    }

    public static void setServerTime(Long serverTime) {
        XPandTaskAgent.serverTime = serverTime;
    }

    /**
     * set if test server used
     *
     * @param isTestServerUsed if use test server
     */
    @Deprecated
    public static void setUseTestServer(boolean isTestServerUsed) {
        // Sets the flag only; the request URLs used elsewhere are switched by the no-argument
        // useTestServer method instead.
        useTestServer = isTestServerUsed;
    }

    public static void setXpand_fg_tasks(int xpand_fg_tasks) {
        XPandTaskAgent.xpand_fg_tasks = xpand_fg_tasks;
    }

    public static void setXpand_fg_tasks_with_limit(int xpand_fg_tasks_with_limit) {
        XPandTaskAgent.xpand_fg_tasks_with_limit = xpand_fg_tasks_with_limit;
    }

    public static void setXpand_ic_pocket(int xpand_ic_pocket) {
        XPandTaskAgent.xpand_ic_pocket = xpand_ic_pocket;
    }

    public static void setXpand_item_footer(int xpand_item_footer) {
        XPandTaskAgent.xpand_item_footer = xpand_item_footer;
    }

    public static void setXpand_item_normal_task(int xpand_item_normal_task) {
        XPandTaskAgent.xpand_item_normal_task = xpand_item_normal_task;
    }

    public static void setXpand_item_normal_task_no_des(int xpand_item_normal_task_no_des) {
        XPandTaskAgent.xpand_item_normal_task_no_des = xpand_item_normal_task_no_des;
    }

    public static void setXpand_line_divider(int xpand_line_divider) {
        XPandTaskAgent.xpand_line_divider = xpand_line_divider;
    }

    public static void setXpand_load_more_loading(int xpand_load_more_loading) {
        XPandTaskAgent.xpand_load_more_loading = xpand_load_more_loading;
    }

    public static void setXpand_load_more_status(int xpand_load_more_status) {
        XPandTaskAgent.xpand_load_more_status = xpand_load_more_status;
    }

    public static void setXpand_task_action(int xpand_task_action) {
        XPandTaskAgent.xpand_task_action = xpand_task_action;
    }

    public static void setXpand_task_award(int xpand_task_award) {
        XPandTaskAgent.xpand_task_award = xpand_task_award;
    }

    public static void setXpand_task_content(int xpand_task_content) {
        XPandTaskAgent.xpand_task_content = xpand_task_content;
    }

    public static void setXpand_task_done_tip_bg(int xpand_task_done_tip_bg) {
        XPandTaskAgent.xpand_task_done_tip_bg = xpand_task_done_tip_bg;
    }

    public static void setXpand_task_icon(int xpand_task_icon) {
        XPandTaskAgent.xpand_task_icon = xpand_task_icon;
    }

    public static void setXpand_task_refresh(int xpand_task_refresh) {
        XPandTaskAgent.xpand_task_refresh = xpand_task_refresh;
    }

    public static void setXpand_task_tip(int xpand_task_tip) {
        XPandTaskAgent.xpand_task_tip = xpand_task_tip;
    }

    public static void setXpand_task_tip_bg(int xpand_task_tip_bg) {
        XPandTaskAgent.xpand_task_tip_bg = xpand_task_tip_bg;
    }

    public static void setXpand_task_title(int xpand_task_title) {
        XPandTaskAgent.xpand_task_title = xpand_task_title;
    }

    public static void setXpand_tasks(int xpand_tasks) {
        XPandTaskAgent.xpand_tasks = xpand_tasks;
    }

    public static void setXpand_toast(int xpand_toast) {
        XPandTaskAgent.xpand_toast = xpand_toast;
    }

    /**
     * use test server
     */
    public static void useTestServer() {
        // Switches URLs through UrlConfig and leaves the useTestServer flag as it was, so
        // isUseTestServer does not report this call.
        UrlConfig.useDebugUrl();
    }


}
