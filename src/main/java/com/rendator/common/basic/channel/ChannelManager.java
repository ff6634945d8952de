/*
 * Finds the app's distribution channel by reading channel info embedded in its own installed APK
 * file. The first non-empty result is kept in a static field for the rest of the process. It is
 * also written, together with the current version code, to the default SharedPreferences. A
 * separate reader returns that saved value only when the stored version code matches the running
 * one, and an empty string otherwise.
 */
package com.rendator.common.basic.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.rendator.common.basic.channel.walle.ChannelInfo;
import com.rendator.common.basic.channel.walle.ChannelReader;

import java.io.File;

public class ChannelManager {

    private static String mChannel;

    private static final String CHANNEL_KEY = "xws_channel";
    private static final String CHANNEL_VERSION_KEY = "xws_channel_version";

    public static String getChannel(Context context) {
        // Falls back to "share" when no channel can be read.
        return getChannel(context, "share");
    }

    public static String getChannel(Context context, String defaultChannel) {
        // A cached value wins. A failed lookup leaves mChannel null or empty, so the APK is read
        // again on the next call.
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = getChannelFromApk(context);
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }
        // The default is returned but neither cached nor saved.
        return defaultChannel;
    }

    private static String getChannelFromApk(Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // sourceDir is the path of the installed APK; a null result from ChannelReader counts as
        // no channel.
        final ChannelInfo channelInfo = ChannelReader.get(new File(apkPath));
        if (channelInfo == null) {
            return null;
        }
        return channelInfo.getChannel();
    }

    private static String getApkPath(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        return null;
    }

    @SuppressLint("CommitPrefEdits")
    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version code is stored with the channel so a later read can reject a value saved by
        // another app version; -1 is stored if the package lookup failed.
        editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        // commit writes synchronously before returning.
        editor.commit();
    }

    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // Three cases give an empty string: unknown current version, nothing saved, or a value
        // saved under another version, e.g. saved at 12 while 13 is running.
        if (versionCode == -1) {
            return "";
        }
        int lastVersionCode = sharedPreferences.getInt(CHANNEL_VERSION_KEY, -1);
        if (lastVersionCode == -1) {
            return "";
        }
        if (versionCode != lastVersionCode) {
            return "";
        }
        return sharedPreferences.getString(CHANNEL_KEY, "");
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 marks an unknown version code, and the reader above checks for it.
        return -1;
    }
}
