/*
 * Helpers for the task SDK covering device identity, network and carrier classification, view
 * visibility checks, hashing and HMAC signing, server-time synchronisation, and a confirm,
 * download and install flow for APKs. The install flow starts in downloadApk, which resolves an
 * external download directory and shows a dialog whose positive button is an
 * ApkDownloadConfirmListener carrying this Util; ApkDownloadRunnable works from that listener's
 * fields and calls back into installApk. Server time lives in XPandTaskAgent's static fields and
 * is extrapolated from the local clock once fetched. The Android ID and IMEI are cached in static
 * fields for the life of the process.
 */
package com.ixtario.task.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.ixtario.ad.util.ScreenUtil;
import com.ixtario.task.core.XPandTaskAgent;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Util {
    private static String cachedUuid;
    Long cachedServerTime = null;

    /**
     * Coarse network class returned by getConnectionType; value gives each constant a distinct
     * code from 0 to 5.
     */
    public enum CONNECTION_TYPE {
        INVALID(0),
        THE_2G(1),
        THE_3G(2),
        THE_4G(3),
        WIFI(4),
        COUNT(5);

        public int value;

        CONNECTION_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Carrier class returned by getTelecomOperator; every constant carries value 0, so only the
     * constant itself tells them apart.
     */
    public enum TELECOM_OPERATORS {
        INVALID(0),
        OTHER(0),
        CNM(0),
        CNU(0),
        CNN(0),
        CNT(0),
        COUNT(0);

        public int value;

        TELECOM_OPERATORS(int value) {
            this.value = value;
        }
    }

    /**
     * Unwraps base contexts one level at a time until an Activity appears; returns null for null
     * input or when the chain reaches a context that is not a ContextWrapper.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Opens the system package installer on the file at filePath and does nothing when filePath is
     * null.
     */
    final void installApk(Context context, String filePath) {
        if (filePath != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            Uri uri;

            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, XPandTaskAgent.getFileProviderAuth(), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context, such as one passed from the download thread,
            // start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the server clock in seconds. When XPandTaskAgent already holds a server time and the
     * local millisecond time it was taken at, the result is extrapolated without any network call.
     * Otherwise it makes a blocking HTTP request to the gettime endpoint, so it belongs off the
     * main thread; there the call throws and the local time is returned instead.
     */
    public Long getServerTimeSeconds() {
        if (XPandTaskAgent.getServerTime() <= 0 || XPandTaskAgent.lastGetTime <= 0) {
            // Connect and read timeouts of 8 seconds each bound how long a caller can block.
            OkHttpClient client = (new OkHttpClient()).newBuilder().connectTimeout(8000L, TimeUnit.MILLISECONDS).readTimeout(8000L, TimeUnit.MILLISECONDS).build();
            try {
                XPandTaskAgent.isUseTestServer();
                Response response = client.newCall((new Request.Builder()).url(UrlConfig.buildUrl("gettime")).build()).execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        // Every failure path falls back to local time in seconds rather than
                        // returning null or zero.
                        return System.currentTimeMillis() / 1000;
                    }
                    String json = body.string();
                    Time time = new Gson().fromJson(json, Time.class);
                    // Only a reply with c equal to 0 and a positive t is accepted and stored with
                    // the local time of receipt; any other reply clears both fields so the next
                    // call fetches again.
                    if (time.c.longValue() == 0 && time.t > 0) {
                        XPandTaskAgent.lastGetTime = System.currentTimeMillis();
                        XPandTaskAgent.serverTime = time.t;
                        TaskLogger.log("------------- Server return time:", Long.valueOf(time.t));
                        TaskLogger.log("------------- Local time:", Long.valueOf(System.currentTimeMillis()));
                    } else {
                        XPandTaskAgent.lastGetTime = 0L;
                        XPandTaskAgent.serverTime = 0L;
                        return System.currentTimeMillis() / 1000;
                    }
                } else {
                    response.close();
                    return System.currentTimeMillis() / 1000;
                }
            } catch (Exception e) {
                return System.currentTimeMillis() / 1000;
            }
        } else {
            // Example: serverTime 1000 taken 5,500 ms ago gives 1000 + 5500 / 1000 = 1000 + 5 =
            // 1005, as the integer division drops the partial second.
            return XPandTaskAgent.getServerTime() + ((System.currentTimeMillis() - XPandTaskAgent.lastGetTime) / 1000);
        }
        // After a successful fetch the freshly stored value is returned as is, with no
        // elapsed-time adjustment.
        return XPandTaskAgent.serverTime;
    }

    /**
     * Returns the ID stored under UUID in the XPAND_AD preferences, generating and persisting one
     * on first use so it stays the same across later launches of this install.
     */
    static String getUuid(Context context) {
        if (PreferenceStore.forName("XPAND_AD").contains(context, "UUID")) {
            return PreferenceStore.forName("XPAND_AD").getValue(context, "UUID", "");
        }
        String uuidValue = generateDeviceId();
        PreferenceStore.forName("XPAND_AD").putValue(context, "UUID", uuidValue);
        return uuidValue;
    }

    /**
     * Builds a throwaway WebView only to read its default user-agent; WebView construction can
     * throw, so any Throwable yields an empty string, as does a null context.
     */
    public static String getUserAgent(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return new WebView(context).getSettings().getUserAgentString();
        } catch (Throwable th) {
            return "";
        }
    }

    // HMAC-SHA1 keyed with the hex AppKey over the 16 seed bytes followed by the little-endian timestamp
    public String computeSignature(String appKey, String seed, long timestamp) {
        // Both inputs must be exactly 32 characters of hex, that is 16 bytes; any other length, or
        // any parse or crypto failure reaching the catch, returns an empty string.
        if (appKey.length() != 32 || seed.length() != 32) {
            return "";
        }
        String hexValue = "";
        try {
            byte[] message = new byte[24];
            int length = seed.length();
            // Hex-decodes two characters per byte; an odd trailing character would form its own
            // byte, though the length check above already rules that out.
            byte[] seedBytes = new byte[(length / 2) + (length % 2 == 0 ? 0 : 1)];
            for (int i = 0; i < seedBytes.length; i++) {
                seedBytes[i] = (byte) Integer.parseInt(seed.substring(i * 2, Math.min((i * 2) + 2, length)), 16);
            }
            System.arraycopy(seedBytes, 0, message, 0, 16);
            // Each mask isolates one byte of the timestamp and the shift moves it down, least
            // significant byte first: timestamp 0x0102 puts 0x02 in message[16], 0x01 in
            // message[17] and zeros in the rest.
            message[16] = (byte) ((timestamp & 255) >>> 0);
            message[17] = (byte) ((timestamp & 65280) >>> 8);
            message[18] = (byte) ((16711680 & timestamp) >>> 16);
            message[19] = (byte) ((4278190080L & timestamp) >>> 24);
            message[20] = (byte) ((1095216660480L & timestamp) >>> 32);
            message[21] = (byte) ((281470681743360L & timestamp) >>> 40);
            message[22] = (byte) ((71776119061217280L & timestamp) >>> 48);
            message[23] = (byte) (((-72057594037927936L) & timestamp) >>> 56);
            int keyLength = appKey.length();
            byte[] keyBytes = new byte[((keyLength % 2 == 0 ? 0 : 1) + (keyLength / 2))];
            for (int i = 0; i < keyBytes.length; i++) {
                keyBytes[i] = (byte) Integer.parseInt(appKey.substring(i * 2, Math.min((i * 2) + 2, keyLength)), 16);
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
            byte[] digest = mac.doFinal(message);
            // Prints the 20-byte SHA-1 HMAC as 40 uppercase hex digits; %02X on a negative Byte
            // prints its unsigned form, so (byte) -1 becomes FF.
            return String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", Byte.valueOf(digest[0]), Byte.valueOf(digest[1]), Byte.valueOf(digest[2]), Byte.valueOf(digest[3]), Byte.valueOf(digest[4]), Byte.valueOf(digest[5]), Byte.valueOf(digest[6]), Byte.valueOf(digest[7]), Byte.valueOf(digest[8]), Byte.valueOf(digest[9]), Byte.valueOf(digest[10]), Byte.valueOf(digest[11]), Byte.valueOf(digest[12]), Byte.valueOf(digest[13]), Byte.valueOf(digest[14]), Byte.valueOf(digest[15]), Byte.valueOf(digest[16]), Byte.valueOf(digest[17]), Byte.valueOf(digest[18]), Byte.valueOf(digest[19]));
        } catch (Throwable th) {
            return hexValue;
        }
    }

    /**
     * Uses the app-specific external files directory on primary storage, index 0; the entry is
     * null when that storage is unavailable, and the method then returns null.
     */
    private String getDownloadDir(Context context) {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, "xpand_ad_dl");
        if (externalFilesDirs.length > 0 && externalFilesDirs[0] != null) {
            return externalFilesDirs[0].getAbsolutePath();
        }
        return null;
    }

    /**
     * Entry point of the APK install flow: without a download directory it logs and stops;
     * otherwise it asks the user to confirm, and nothing is downloaded unless the positive
     * button's listener acts.
     */
    public void downloadApk(final Context context, final String url) {
        final String downloadDir = getDownloadDir(context);
        if (downloadDir == null) {
            TaskLogger.log("No external storage to download the app to");
            return;
        }
        // A soft reference keeps the pending download from pinning the context in memory;
        // ApkDownloadRunnable checks it for null before installing.
        final SoftReference contextRef = new SoftReference(context);
        showConfirmDialog(context, "需要下载安装包，是否继续？", Color.parseColor("#399dfe"), Color.parseColor("#c0c0c0"), "继续", "取消", new ApkDownloadConfirmListener(this, contextRef, downloadDir, url));
    }

    /**
     * Shows a titled confirmation dialog; the positive button runs the given listener while the
     * negative one only dismisses and reports the click to the analytics auto-tracker. The context
     * must be able to host a window, normally an Activity.
     */
    private void showConfirmDialog(Context context, String message, int positiveColor, int negativeColor, String positiveText, String negativeText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载提示");
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onClickListener);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.create().show();
    }

    /**
     * Reads the manifest meta-data value for keyName through toString, so numbers and booleans
     * come back as text; returns null when the key is absent or the lookup throws.
     */
    public String getMetaData(Context context, String keyName) {
        String metaData = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.get(keyName) != null) {
                metaData = applicationInfo.metaData.get(keyName).toString();
            }
        } catch (Exception e) {
            TaskLogger.logError(e, new Object[0]);
        }
        return metaData;
    }

    /**
     * Asks the WXAPI SDK to open the release build of the mini program named by userName. A
     * non-null path gets a query string with the ad ID, the agent's app key and a device ID, the
     * IMEI or else the persisted generated ID; a null path becomes empty.
     */
    public static void launchMiniProgram(Context context, String adId, String appId, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        String deviceId = getDeviceId(context);
        if (deviceId == null) {
            deviceId = getUuid(context);
        }
        if (path != null) {
            path = path + "?debug=false&adid=" + adId + "&appkey=" + XPandTaskAgent.getAppKey() + "&adxUid=" + deviceId;
        } else {
            path = "";
        }
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Derives a deterministic 32-hex-character ID from Build fields: the last decimal digit of
     * each field's length is appended to a fixed prefix, that string's hash fills the most
     * significant 64 bits of a UUID and Build.DEVICE's hash the least significant 64 bits. Devices
     * reporting the same Build values therefore get the same ID.
     */
    private static String generateDeviceId() {
        String str = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        // Each int hash is sign-extended to long, so a negative hash fills the upper 32 bits of
        // its half with ones.
        String uuid = new UUID((long) str.hashCode(), (long) Build.DEVICE.hashCode()).toString();
        uuid = uuid.replace("-", "");
        return uuid.length() != 32 ? "" : uuid;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Scans the installed-package list case-insensitively first; on a miss it asks for the exact
     * name directly and treats any exception, such as NameNotFoundException, as not installed. A
     * null packageName gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (!(packageInfo == null || packageInfo.packageName == null)) {
                if (packageName != null && packageInfo.packageName.toLowerCase().equals(packageName.toLowerCase())) {
                    return true;
                }
            }
        }
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 256);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Collects the names of every package the PackageManager lists, skipping null entries; the
     * result covers only packages visible to this app.
     */
    public static List<String> getInstalledPackageNames(Context context) {
        List<String> packageNames = new ArrayList();
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (!(packageInfo == null || packageInfo.packageName == null)) {
                packageNames.add(packageInfo.packageName);
            }
        }
        return packageNames;
    }

    /**
     * True when the view is shown, both visible rectangles are non-empty, and at least half its
     * measured height and width are visible, taking the larger of the two rectangles per
     * dimension. A 200 px tall view passes with 120 px visible height and fails with 90 px.
     */
    public boolean isViewFullyVisible(View view) {
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        boolean globalVisible = view.getGlobalVisibleRect(rect);
        boolean localVisible = view.getLocalVisibleRect(rect2);
        int max = Math.max(rect.right - rect.left, rect2.right - rect2.left);
        int max2 = Math.max(rect.bottom - rect.top, rect2.bottom - rect2.top);
        return globalVisible && localVisible && view.isShown() && rect.bottom > 0 && rect.right > 0 && max > 0 && max2 > 0 && ((float) view.getMeasuredHeight()) / 2.0f <= ((float) max2) && ((float) view.getMeasuredWidth()) / 2.0f <= ((float) max);
    }

    /**
     * True when the view is VISIBLE and its top edge lies within 20% of its measured height beyond
     * either screen edge: for a 100 px view on a 1920 px screen, the top must be above -120 and
     * below 1940.
     */
    private boolean isOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getMeasuredHeight() > ((float) view.getMeasuredHeight()) * -0.2f
                && location[1] < ScreenUtil.getScreenHeight(view.getContext()) + ((float) view.getMeasuredHeight()) * 0.2f
                && view.getVisibility() == 0;
    }

    /**
     * Runs the same tests as isViewFullyVisible minus the half-size requirement, so any visible
     * sliver of a shown view counts.
     */
    boolean isViewShown(View view) {
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        boolean globalVisible = view.getGlobalVisibleRect(rect);
        boolean localVisible = view.getLocalVisibleRect(rect2);
        int max = Math.max(rect.right - rect.left, rect2.right - rect2.left);
        int max2 = Math.max(rect.bottom - rect.top, rect2.bottom - rect2.top);
        if (!globalVisible || !localVisible || !view.isShown() || rect.bottom <= 0 || rect.right <= 0 || max <= 0 || max2 <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Fires an ACTION_VIEW intent for the URI; returns false for null input or when building or
     * starting the intent throws, for instance when nothing handles it.
     */
    public static boolean openUri(Context context, String uri) {
        if (uri == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = findActivity(context);
            // When an Activity is found and no activity resolves the intent, setFlags replaces all
            // flags, NEW_TASK included, with CLEAR_TOP before startActivity still runs.
            if (activity != null && activity.getPackageManager().resolveActivity(intent, 0) == null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Encodes with the default charset, which is UTF-8 on Android, then hashes through md5Hex.
     */
    public static String md5Text(String text) {
        return md5Hex(text.getBytes());
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex digits, padding single-digit bytes with a leading
     * zero, so byte 0x0A becomes 0a; returns null if MD5 is unavailable.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] digest = md5.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                stringBuilder.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }
            stringBuilder = new StringBuilder();
            for (byte b2 : digest) {
                String hexString = Integer.toHexString(b2 & 255);
                if (hexString.length() == 1) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(hexString);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            TaskLogger.log(e.getMessage());
            return null;
        }
    }

    /**
     * Reads the android_id setting on first call and caches it in androidId for the rest of the
     * process.
     */
    private static String getAndroidId(Context context) {
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        }
        return androidId;
    }
    static String androidId;
    public static String deviceId;
    /**
     * Caches the IMEI from DeviceIdUtil in the public static deviceId and retries on each call
     * while it is null or empty; launchMiniProgram falls back to the generated ID when this
     * returns null.
     */
    public static String getDeviceId(Context context) {
        if (isEmpty(deviceId)) {
            deviceId = DeviceIdUtil.getImei(context);
        }
        return deviceId;
    }

    /**
     * Classifies the SIM's carrier: without READ_PHONE_STATE it returns OTHER; otherwise it
     * matches the first three digits of the line-1 number against fixed lists, then falls back to
     * exact matches on the network operator code, with OTHER for anything unmatched.
     */
    public static TELECOM_OPERATORS getTelecomOperator(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            return TELECOM_OPERATORS.OTHER;
        }
        TelephonyManager telephonyManager;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            return TELECOM_OPERATORS.OTHER;
        }
        String line1Number = telephonyManager.getLine1Number();
        if (!isEmpty(line1Number)) {
            // A 14-character number starting with a plus loses the plus and the next two
            // characters before matching, so a plus, two digits and eleven more leave those eleven
            // digits.
            if (line1Number.startsWith("+") && line1Number.length() == 14) {
                line1Number = line1Number.substring(3, line1Number.length());
            }
            line1Number = line1Number.trim();

            // Numbers shorter than four characters skip prefix matching and go straight to the
            // operator code.
            if (line1Number.length() >= 4) {
                String prefix = line1Number.substring(0, 3);
                if (prefix.equals("134") || prefix.equals("135") || prefix.equals("136") || prefix.equals("137") || prefix.equals("138") || prefix.equals("139") || prefix.equals("147") || prefix.equals("150") || prefix.equals("151") || prefix.equals("152") || prefix.equals("157") || prefix.equals("158") || prefix.equals("159") || prefix.equals("178") || prefix.equals("182") || prefix.equals("183") || prefix.equals("184") || prefix.equals("187") || prefix.equals("188")) {
                    return TELECOM_OPERATORS.CNM;
                }
                if (prefix.equals("130") || prefix.equals("131") || prefix.equals("132") || prefix.equals("155") || prefix.equals("156") || prefix.equals("185") || prefix.equals("186") || prefix.equals("145") || prefix.equals("176")) {
                    return TELECOM_OPERATORS.CNU;
                }
                if (prefix.equals("133") || prefix.equals("153") || prefix.equals("177") || prefix.equals("180") || prefix.equals("181") || prefix.equals("189")) {
                    return TELECOM_OPERATORS.CNT;
                }
            }
        }
        String networkOperator = telephonyManager.getNetworkOperator();
        if (isEmpty(networkOperator)) {
            return TELECOM_OPERATORS.OTHER;
        }
        if (networkOperator.equals("46000") || networkOperator.equals("46002")) {
            return TELECOM_OPERATORS.CNM;
        }
        if (networkOperator.equals("46001")) {
            return TELECOM_OPERATORS.CNU;
        }
        if (networkOperator.equals("46003")) {
            return TELECOM_OPERATORS.CNT;
        }
        return TELECOM_OPERATORS.OTHER;
    }

    /**
     * Maps the active network to a coarse class: no service, no connection or any type other than
     * 0 or 1 gives INVALID, type 1 gives WIFI, and type 0 is bucketed by subtype into 2G, 3G or
     * 4G.
     */
    public static CONNECTION_TYPE getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return CONNECTION_TYPE.INVALID;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return CONNECTION_TYPE.INVALID;
        }
        switch (activeNetworkInfo.getType()) {
            case 0:
                switch (activeNetworkInfo.getSubtype()) {
                    // Subtype 0 and any code not listed below, including values above 15, also
                    // give INVALID.
                    case 0:
                        return CONNECTION_TYPE.INVALID;
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return CONNECTION_TYPE.THE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return CONNECTION_TYPE.THE_3G;
                    case 13:
                        return CONNECTION_TYPE.THE_4G;
                    default:
                        return CONNECTION_TYPE.INVALID;
                }
            case 1:
                return CONNECTION_TYPE.WIFI;
            default:
                return CONNECTION_TYPE.INVALID;
        }
    }
}
