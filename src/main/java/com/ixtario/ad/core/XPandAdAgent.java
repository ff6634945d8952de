/*
 * Holds the ad SDK's process-wide settings in static fields. init stores the application context
 * and app key, then resolves view and layout resource ids by name in the app's own package, and
 * the getters and setters expose these values. setAppContext must run before setResPackageName or
 * getIdByName, because both look ids up through appContext, which starts null. config sets the
 * debug and test-server flags, and requestPermissions asks an activity for any runtime permissions
 * still missing.
 */
package com.ixtario.ad.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ixtario.ad.util.Logger2;
import com.ixtario.ad.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class XPandAdAgent {

    private static boolean debug;
    private static String appKey;
    private static int alertDialogTheme;
    private static boolean dlWithoutAlert;
    private static Context appContext;
    private static boolean useTestServer;
    private static String resPkgName;
    private static String fileProviderAuth;

    /**
     * These view ids are null until setResPackageName runs, and 0 for any name not found in the
     * resource package; actWebLayout, unlike the rest, is a layout id.
     */
    public static Integer mcsImage,mcsIcon,mcsImage1,mcsImage2,mcsImage3;
    public static Integer tcsTitle,tcsSubtitle,tcsDescription,tcsAppName,tcsPackageName;
    public static Integer skipDelayProgress,skipText,skip,closeBtn,adFlag,actWebLayout;

    /**
     * Sets the resource package and looks up the ids of the ad views in it.
     */
    public static void setResPackageName(String packageName){
        // The package is stored first because every lookup below passes resPkgName to
        // getIdentifier.
        resPkgName = packageName;

        // A failed lookup logs and yields 0 instead of throwing, so a missing name only shows up
        // later as a view id of 0.
        mcsImage    = getIdByName("xpand_mcs_image");
        mcsIcon     = getIdByName("xpand_mcs_icon");
        mcsImage1   = getIdByName("xpand_mcs_image1");
        mcsImage2   = getIdByName("xpand_mcs_image2");
        mcsImage3   = getIdByName("xpand_mcs_image3");
        tcsTitle    = getIdByName("xpand_tcs_title");
        tcsSubtitle = getIdByName("xpand_tcs_subtitle");
        tcsDescription = getIdByName("xpand_tcs_description");
        tcsAppName      = getIdByName("xpand_tcs_appname");
        tcsPackageName  = getIdByName("xpand_tcs_packagename");
        skipDelayProgress = getIdByName("xpand_ad_skip_delay_progress");
        skipText    = getIdByName("xpand_ad_skip_text");
        skip        = getIdByName("xpand_ad_skip");
        closeBtn    = getIdByName("xpand_ad_close_btn");
        adFlag      = getIdByName("xpand_ad_flag");
        // This is looked up as a layout directly, not through getIdByName, so a missing layout
        // gives 0 with no log entry.
        actWebLayout= appContext.getResources().getIdentifier("xpand_act_web","layout",resPkgName);
    }

    /**
     * Looks up a resource id by its name in the resource package.
     * @return id, or 0 if it is missing
     */
    public static int getIdByName(String name){
        // getIdentifier returns 0 when no resource of that name and type exists; appContext must
        // already be set, or this throws NullPointerException.
        int id = appContext.getResources().getIdentifier(name,"id", resPkgName);
        if(id==0) {
            // The error goes to Logger2 rather than being thrown, so setResPackageName carries on
            // with the remaining ids.
            Logger2.logError(new IllegalStateException("You should copy the `ids.xml` to your project!"));
            return 0;
        }
        return id;
    }

    /**
     * Public and mutable; starts at 0 and changes only through setServerTime or direct assignment.
     */
    public static Long serverTime = 0L;

    public static Long lastGetTime = 0L;

    /**
     * 初始化，<b>这个方法必须在任何其它操作前进行调用！</b>
     *
     * @param application Application级context
     */
    public static void init(Application application) {

        // Reads the XPAND_APP_KEY meta-data value through Util; a null result stops init before
        // any state is set.
        String appKey = new Util().getMetaData(application, "XPAND_APP_KEY");
        if (appKey == null) {
            throw new IllegalStateException("You must set the XPAND_APP_KEY");
        }
        // Delegating means both entry points share one order: context, then key, then resource
        // ids.
        init(application,appKey);
    }

    public static void init(Application application, String appKey) {
        // This must come first, because setResPackageName resolves ids through appContext.
        setAppContext(application);
        setAppKey(appKey);
        // Ids are resolved in the host application's own package, so the names listed in
        // setResPackageName must exist there.
        setResPackageName(application.getPackageName());
    }

    /**
     * 配置应用。
     *
     * @param debug   true代表调试模式
     * @param useTestServer 是否使用测试服务器
     */
    public static void config(Boolean debug, Boolean useTestServer) {
        // Both arguments are unboxed into primitive fields, so null for either throws
        // NullPointerException; useTestServer still goes through the deprecated setter.
        setDebug(debug);
        setUseTestServer(useTestServer);
    }

    public static Integer getActWebLayout() {
        return actWebLayout;
    }

    public static Integer getAdFlag() {
        return adFlag;
    }

    public static int getAlertDialogTheme() {
        return alertDialogTheme;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Integer getCloseBtn() {
        return closeBtn;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public static Boolean getDebug() {
        return debug;
    }

    /**
     * Returns the FileProvider authority of the resource package.
     */
    public static String getFileProviderAuth() {
        // Built on each call from resPkgName; for example, package p.q gives p.q.fileprovider, and
        // before setResPackageName runs it gives "null.fileprovider".
        return resPkgName + ".fileprovider";
    }

    public static Long getLastGetTime() {
        return lastGetTime;
    }

    public static Integer getMcsIcon() {
        return mcsIcon;
    }

    public static Integer getMcsImage() {
        return mcsImage;
    }

    public static Integer getMcsImage1() {
        return mcsImage1;
    }

    public static Integer getMcsImage2() {
        return mcsImage2;
    }

    public static Integer getMcsImage3() {
        return mcsImage3;
    }

    public static String getResPkgName() {
        return resPkgName;
    }

    public static Long getServerTime() {
        return serverTime;
    }

    public static Integer getSkip() {
        return skip;
    }

    public static Integer getSkipDelayProgress() {
        return skipDelayProgress;
    }

    public static Integer getSkipText() {
        return skipText;
    }

    public static Integer getTcsAppName() {
        return tcsAppName;
    }

    public static Integer getTcsDescription() {
        return tcsDescription;
    }

    public static Integer getTcsPackageName() {
        return tcsPackageName;
    }

    public static Integer getTcsSubtitle() {
        return tcsSubtitle;
    }

    public static Integer getTcsTitle() {
        return tcsTitle;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public static Boolean getUseTestServer() {
        return useTestServer;
    }

    public static boolean isDlWithoutAlert() {
        return dlWithoutAlert;
    }

    public static void setActWebLayout(Integer actWebLayout) {
        XPandAdAgent.actWebLayout = actWebLayout;
    }

    public static void setAdFlag(Integer adFlag) {
        XPandAdAgent.adFlag = adFlag;
    }

    /**
     * 设置AlertDialog主题
     */
    public static void setAlertDialogTheme(int theme) {
        XPandAdAgent.alertDialogTheme = theme;

    }

    public static void setAppContext(Context appContext) {
        XPandAdAgent.appContext = appContext;
    }

    public static void setAppKey(String appKey) {
        XPandAdAgent.appKey = appKey;
    }

    public static void setCloseBtn(Integer closeBtn) {
        XPandAdAgent.closeBtn = closeBtn;
    }

    /**
     * The Boolean is unboxed into a primitive field, so null throws NullPointerException.
     */
    public static void setDebug(Boolean debug) {
        XPandAdAgent.debug = debug;
    }

    /**
     * 设置下载时是否不弹出询问框。
     *
     * @param dlWithoutAlert True代表下载时不弹出询问框
     */
    public static void setDlWithoutAlert(boolean dlWithoutAlert) {
        XPandAdAgent.dlWithoutAlert = dlWithoutAlert;
    }

    public static void setLastGetTime(Long lastGetTime) {
        XPandAdAgent.lastGetTime = lastGetTime;
    }

    public static void setMcsIcon(Integer mcsIcon) {
        XPandAdAgent.mcsIcon = mcsIcon;
    }

    public static void setMcsImage(Integer mcsImage) {
        XPandAdAgent.mcsImage = mcsImage;
    }

    public static void setMcsImage1(Integer mcsImage1) {
        XPandAdAgent.mcsImage1 = mcsImage1;
    }

    public static void setMcsImage2(Integer mcsImage2) {
        XPandAdAgent.mcsImage2 = mcsImage2;
    }

    public static void setMcsImage3(Integer mcsImage3) {
        XPandAdAgent.mcsImage3 = mcsImage3;
    }

    public static void setResPkgName(String resPkgName) {
        XPandAdAgent.resPkgName = resPkgName;
    }

    public static void setServerTime(Long serverTime) {
        XPandAdAgent.serverTime = serverTime;
    }

    public static void setSkip(Integer skip) {
        XPandAdAgent.skip = skip;
    }

    public static void setSkipDelayProgress(Integer skipDelayProgress) {
        XPandAdAgent.skipDelayProgress = skipDelayProgress;
    }

    public static void setSkipText(Integer skipText) {
        XPandAdAgent.skipText = skipText;
    }

    public static void setTcsAppName(Integer tcsAppName) {
        XPandAdAgent.tcsAppName = tcsAppName;
    }

    public static void setTcsDescription(Integer tcsDescription) {
        XPandAdAgent.tcsDescription = tcsDescription;
    }

    public static void setTcsPackageName(Integer tcsPackageName) {
        XPandAdAgent.tcsPackageName = tcsPackageName;
    }

    public static void setTcsSubtitle(Integer tcsSubtitle) {
        XPandAdAgent.tcsSubtitle = tcsSubtitle;
    }

    public static void setTcsTitle(Integer tcsTitle) {
        XPandAdAgent.tcsTitle = tcsTitle;
    }

    @Deprecated
    public static void setUseTestServer(Boolean useTestServer) {
        XPandAdAgent.useTestServer = useTestServer;
    }


    /**
     * Requests the permissions that are not granted yet.
     * @return true if all of them are already granted
     */
    public static Boolean requestPermissions(Activity activity) {
        // These four permissions are always checked; READ_EXTERNAL_STORAGE is added only on API 16
        // (JELLY_BEAN) and later.
        String[] permArr = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        List<String> permList = new ArrayList<>();
        Collections.addAll(permList, permArr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        Iterator<String> iter = permList.iterator();
        List<String> reqList = new ArrayList<>();
        while (iter.hasNext()) {
            String permission = iter.next();
            // Only permissions not yet granted are collected, so the request never asks for one
            // already held.
            if (ActivityCompat.checkSelfPermission(activity,permission)!= PackageManager.PERMISSION_GRANTED){
                reqList.add(permission);
            }
        }
        if (reqList.size() > 0) {
            // The request is asynchronous: the answer reaches the activity's
            // onRequestPermissionsResult with request code 200, so false here means pending, not
            // denied.
            ActivityCompat.requestPermissions(activity, reqList.toArray(new String[reqList.size()]), 200);
            return false;
        }
        // This is reached only when reqList is empty, that is, every listed permission is already
        // granted.
        return true;

    }

}
