/*
 * Gathers device and network details, signs them and posts them as JSON to fetch ad data; it also
 * downloads and installs APKs, checks view visibility, and opens URLs, the web activity or a mini
 * program. requestAd drives the main path: buildRequestData calls getServerTime, getSignature and
 * the device readers, then the reply is parsed with Gson into XPandAdData. Exceptions along that
 * path become an XPandAdData with a numeric code instead of being thrown. The download path runs
 * downloadApk, then showDownloadDialog, then an ApkDownloadRunnable thread that calls back into
 * installApk. State is shared through the static imei cache, the per-instance androidId cache, the
 * server time cached in XPandAdAgent and the UUID kept in preferences.
 */
package com.ixtario.ad.util;

import android.Manifest;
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
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.ixtario.ad.core.ContentText;
import com.ixtario.ad.core.MaterialUrl;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.ui.WebActivity;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Util {
    /**
     * Process-wide IMEI cache filled by getImei. It stays null while the lookup returns null, so
     * the lookup is retried on the next call.
     */
    public static String imei;
    /**
     * Per-instance Android ID cache. It is filled only once READ_PHONE_STATE is granted, so each
     * Util instance reads the setting at most once after that.
     */
    String androidId = null;

    Long timestamp = null;

    /**
     * CONNECTION TYPE
     */
    enum CONNECTION_TYPE {
        /**
         * buildRequestData sends ordinal(), not value; the two match here, running from INVALID =
         * 0 to COUNT = 5.
         */
        INVALID(0),
        THE_2G(1),        // 2G
        THE_3G(2),        // 3G
        THE_4G(3),        // 4G
        WIFI(4),        // wifi
        COUNT(5);

        CONNECTION_TYPE(int _value){
            value = _value;
        }
        int value;
    }

    /**
     * buildRequestData sends ordinal(), so the request carries INVALID = 0, OTHER = 1, CNM = 2,
     * CNU = 3, CNN = 4 and CNT = 5; the value field is 0 for every constant.
     */
    private enum TELECOM_OPERATORS {
        INVALID(0),
        OTHER(0),            // 其他
        CNM(0),            // 中国移动
        CNU(0),            // 中国联通
        CNN(0),            // 中国铁通
        CNT(0),            // 中国电信
        COUNT(0);

        TELECOM_OPERATORS(int _value){
            value = _value;
        }
        int value;
    }

    /**
     * 获取服务器时间
     * @return
     */
    public Long getServerTime(){
        // Returns server time in seconds. A cached server time is moved forward by local elapsed
        // time: with serverTime 1000 and lastGetTime taken 10,500 ms ago, the result is 1000 +
        // 10500 / 1000 = 1010, because integer division drops the remaining 500 ms. Otherwise it
        // makes a blocking request, and any failure falls back to local epoch seconds.
        try{
            Logger2.logDebug(">>>>> 获取服务器时间");
            if (XPandAdAgent.getServerTime() > 0 && XPandAdAgent.lastGetTime > 0){
                Long diff = System.currentTimeMillis() - XPandAdAgent.lastGetTime;
                return XPandAdAgent.getServerTime() + diff / 1000L;
            }
            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder builder = client.newBuilder();
            //timeout
            builder.connectTimeout(1000, TimeUnit.MILLISECONDS)
                    .readTimeout(1000, TimeUnit.MILLISECONDS);
            // With one-second connect and read timeouts, an unreachable server delays the caller
            // only briefly before the local-clock fallback.
            client = builder.build();

            String gettimeUrl = "http://api.adserver.example/adxhomeclient/gettime";
            // The test-server flag in XPandAdAgent moves both this call and the ad request to the
            // debug host.
            if (XPandAdAgent.getUseTestServer()){
                gettimeUrl = "http://debug.api.adserver.example/adxhomeclient/gettime";
            }

            Response response = null;
            Request request = null;
            request = new Request.Builder()
                    .url(gettimeUrl)
                    .build();

            response = client.newCall(request).execute();

            // A non-2xx reply is closed here to release the connection, and local seconds are
            // returned without touching the cache.
            if (!response.isSuccessful()){
                response.close();
                return System.currentTimeMillis() / 1000L;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null){
                return System.currentTimeMillis() / 1000L;
            }

            String responseJson = responseBody.string();
            Gson gson = new Gson();
            Time time = gson.fromJson(responseJson, Time.class);
            // Only c == 0 with a positive t is accepted. It is stored together with the local
            // millisecond stamp, so later calls take the cached branch above instead of the
            // network.
            if(time.c == 0 && time.t > 0){
                XPandAdAgent.setLastGetTime(System.currentTimeMillis());
                XPandAdAgent.setServerTime(time.t);
                Logger2.logDebug("------------- Server return time:", time.t);
                Logger2.logDebug("------------- Local time:", System.currentTimeMillis());
                return XPandAdAgent.serverTime;
            }else {
                // A rejected reply clears both cached values, so the next call asks the server
                // again instead of extrapolating.
                XPandAdAgent.lastGetTime = 0L;
                XPandAdAgent.serverTime = 0L;
                return System.currentTimeMillis() / 1000L;
            }
        }catch (Exception e){
            // Any exception, including a timeout or malformed JSON, is logged and answered with
            // local seconds.
            Logger2.logError(e);
            return System.currentTimeMillis() / 1000L;
        }
    }

    /**
     * 获取安全码
     * @param appKey
     * @param adId
     * @param serverMinutes
     * @return
     */
    public String getSignature(String appKey, String adId, long serverMinutes){
        Logger2.logDebug("getSignature", appKey, adId, serverMinutes);
        // Both arguments must be exactly 32 hex characters (16 bytes each); any other length
        // returns an empty signature without hashing.
        if (appKey.length() != 32 || adId.length() != 32){
            return "";
        }
        String sig = "";
        try{
            // The message is 24 bytes: bytes 0 to 15 hold the decoded adId and bytes 16 to 23 hold
            // serverMinutes in little-endian order.
            byte[] sourceBytes = new byte[24];
            byte[] appKeyBytes = new byte[appKey.length() / 2 + (appKey.length() % 2 == 0 ? 0 : 1)];
            byte[] adIdBytes = new byte[adId.length() / 2 + (adId.length() % 2 == 0 ? 0 : 1)];
            // Each pair of hex digits becomes one byte; for example "7f" parses to 127, and "ff"
            // parses to 255, which the cast wraps to -1. A non-hex character throws, and the
            // signature stays empty.
            for (int i = 0; i < appKeyBytes.length; i++) {
                appKeyBytes[i] = (byte) Integer.parseInt(appKey.substring(i * 2, Math.min(i * 2 + 2, appKey.length())), 16);
            }
            for (int i = 0; i < adIdBytes.length; i++) {
                adIdBytes[i] = (byte) Integer.parseInt(adId.substring(i * 2, Math.min(i * 2 + 2, adId.length())), 16);
            }
            System.arraycopy(adIdBytes, 0, sourceBytes, 0, 16);
            // The least significant byte comes first: serverMinutes 0x1A2B gives byte 16 = 0x2B,
            // byte 17 = 0x1A and zeros in bytes 18 to 23.
            sourceBytes[16] = (byte) ((serverMinutes & 0x00000000000000ffL) >>> 0);
            sourceBytes[17] = (byte) ((serverMinutes & 0x000000000000ff00L) >>> 8);
            sourceBytes[18] = (byte) ((serverMinutes & 0x0000000000ff0000L) >>> 16);
            sourceBytes[19] = (byte) ((serverMinutes & 0x00000000ff000000L) >>> 24);
            sourceBytes[20] = (byte) ((serverMinutes & 0x000000ff00000000L) >>> 32);
            sourceBytes[21] = (byte) ((serverMinutes & 0x0000ff0000000000L) >>> 40);
            sourceBytes[22] = (byte) ((serverMinutes & 0x00ff000000000000L) >>> 48);
            sourceBytes[23] = (byte) ((serverMinutes & 0xff00000000000000L) >>> 56);

            // HMAC-SHA1 keyed with the 16 decoded appKey bytes yields 20 bytes. %02X prints each
            // one as two uppercase hex digits, with negative bytes shown unsigned (-1 as FF), so
            // the signature is 40 characters long.
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKey = new SecretKeySpec(appKeyBytes, "HmacSHA1");
            mac.init(secretKey);
            byte[] result = mac.doFinal(sourceBytes);
            sig = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
                    result[0], result[1], result[2], result[3], result[4],
                    result[5], result[6], result[7], result[8], result[9],
                    result[10], result[11], result[12], result[13], result[14],
                    result[15], result[16], result[17], result[18], result[19]);

        } catch ( Throwable t){
            // Any failure leaves sig empty, and the stack trace is printed only in debug mode.
            if (XPandAdAgent.getDebug()){
                t.printStackTrace();
            }
        }
        return sig;
    }

    /**
     * Get activity from context object
     *
     * @param context something
     * @return object of Activity or null if it is not Activity
     */
    public Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears. A chain
        // that reaches a context which is not a wrapper returns null.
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

    public MaterialUrl findMaterialUrl(XPandAdData adData){
        // Returns the first entry of mcs, in list order, whose name is one of these four. The
        // names array only decides which entries qualify, not which one wins.
        String[] names = {"image", "image1", "image2", "image3",};
        List<MaterialUrl> mcs = adData.mcs;
        if (mcs == null){
            return null;
        }
        for (MaterialUrl mcUrl : mcs){
            for (String name : names){
                if (name.equals(mcUrl.name)){
                    return mcUrl;
                }
            }
        }
        return null;
    }

    public ContentText findTitleUrl(XPandAdData adData){
        // The outer loop runs over tcs, so the first ContentText whose name is any of the four
        // keys is returned; a description listed before a title is the one picked.
        List<ContentText> tcs = adData.tcs;
        if (tcs == null){
            return null;
        }
        String[] names = {"title", "subtitle", "description", "appname",};
        for (ContentText mcUrl : tcs){
            for (String key : names){
                if (key.equals(mcUrl.name)){
                    return mcUrl;
                }
            }
        }
        return null;
    }

    public ContentText findDescriptionUrl(XPandAdData adData){
        List<ContentText> tcs = adData.tcs;
        if (tcs == null){
            return null;
        }
        // As in findTitleUrl, the order of tcs decides the result: the first entry whose name is
        // in this set is returned, whatever the order of the names array.
        String[] names = {"description", "title", "subtitle", "appname",};
        for (ContentText mcUrl : tcs){
            for (String key : names){
                if (key.equals(mcUrl.name)){
                    return mcUrl;
                }
            }
        }
        return null;
    }

    /**
     * 请求广告数据
     * @param context
     * @param adId
     * @param slot
     * @return
     */
    public XPandAdData requestAd(Context context, String adId, String slot){
        // Performs up to two blocking requests, since buildRequestData may first fetch the server
        // time before the ad itself is posted. Errors come back as an XPandAdData carrying a code
        // rather than as exceptions.
        try{
            OkHttpClient client = null;
            Logger2.logDebug(">>>>> 请求广告数据 step 1");
            client = new OkHttpClient();
            OkHttpClient.Builder builder = client.newBuilder();
            //timeout
            builder.connectTimeout(1000, TimeUnit.MILLISECONDS)
                    .readTimeout(1000, TimeUnit.MILLISECONDS);
            client = builder.build();

            String getadUrl = "http://api.adserver.example/adxhomeclient/getad";
            if (XPandAdAgent.getUseTestServer()){
                getadUrl = "http://debug.api.adserver.example/adxhomeclient/getad";
            }
            Logger2.logDebug(">>>>> 请求广告数据  step 2", getadUrl);

            // Built before the request object, so the signature uses the server minute obtained
            // just now.
            Data data = buildRequestData(context, adId, slot);

            Request request = new Request.Builder()
                    .url(getadUrl)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(data)))
                    .build();

            Logger2.logDebug(">>>>> 请求广告数据 go", request.toString());
            Response response = client.newCall(request).execute();
            // HTTP errors map to 1000 plus the status, so 404 becomes 1404. The response is closed
            // first to free the connection.
            if (!response.isSuccessful()){
                response.close();
                return new XPandAdData(1000 + response.code(), response.message() == null ? "" : response.message());
            }

            ResponseBody responseBody = response.body();
            Logger2.logDebug(">>>>> 请求广告数据 return");
            if (responseBody == null){
                return new XPandAdData(1005, "Null response body!");
            }

            // Parsing errors are caught here so that they report 1005, the same code as a missing
            // body, rather than the generic 1001 below.
            try{
                String responseJson = responseBody.string();
                Gson gson = new Gson();
                return gson.fromJson(responseJson, XPandAdData.class);
            }catch (Exception e){
                Logger2.logError(e);
                return new XPandAdData(1005, "Wrong json Syntax response!");
            }
        } catch (SocketTimeoutException e){
            // Subclasses are caught before their parents, as Java requires: ConnectException
            // before SocketException, and all of them before IOException. The codes are: timeout
            // 1105, refused connection 1102, other socket error 1104, unknown host 1103 and other
            // I/O 1101, each carrying the exception message or a fixed text.
            Logger2.logError(e);
            return new XPandAdData(1105, e.getMessage() == null ? "Found IOException!" : e.getMessage());
        } catch (ConnectException e){
            Logger2.logError(e);
            return new XPandAdData(1102, e.getMessage() == null ? "Found IOException!" : e.getMessage());
        } catch (SocketException e){
            Logger2.logError(e);
            return new XPandAdData(1104, e.getMessage() == null ? "Found IOException!" : e.getMessage());
        } catch (UnknownHostException e){
            Logger2.logError(e);
            return new XPandAdData(1103, e.getMessage() == null ? "Found IOException!" : e.getMessage());
        } catch (IOException e){
            Logger2.logError(e);
            return new XPandAdData(1101, e.getMessage() == null ? "Found IOException!" : e.getMessage());
        }catch (Exception e){
            Logger2.logError(e);
            // Any other exception reports 1001, with its message or an empty string.
            return new XPandAdData(1001, e.getMessage() == null ? "" : e.getMessage());
        }
    }

    /**
     * 构建请求广告数据参数
     * @param context
     * @param adId
     * @param slot
     * @return
     */
    public Data buildRequestData(Context context, String adId, String slot){
        // Server seconds become whole minutes for the signature; for example 3,599 s gives 59 and
        // 3,600 s gives 60, so requests in the same server minute with the same keys carry the
        // same signature.
        Long serverTime = getServerTime();
        Logger2.logDebug("---------ServerTime:", serverTime);
        Long serverMinutes = serverTime / 60L;
        String imei = getImei(context);
        String sig = getSignature(XPandAdAgent.getAppKey(), adId, serverMinutes);
        Logger2.logDebug("---------sig:", XPandAdAgent.getAppKey(), adId, serverMinutes, sig);
        Logger2.logDebug("---------imei:", imei);
        // Arguments follow Data's constructor order, and the inline labels name each slot. Network
        // type and carrier go out as enum ordinals, the location fields are fixed constants, and a
        // null IMEI is sent as an empty string.
        return new Data(
                /*apiVer*/1,
                /*sig*/sig,
                /*aid*/adId,
                /*appname*/"",
                /*agver*/1,
                /*imei*/imei == null ? "" : imei,
                /*imei1*/"",
                /*ostype*/1,
                /*osver*/android.os.Build.VERSION.RELEASE,
                /*brand*/Build.MANUFACTURER,
                /*model*/Build.MODEL,
                /*adxUid2*/getAndroidId(context),
                /*adxuid*/getOrCreateUuid(context),
                /*nett*/getConnectionType(context).ordinal(),
                /*carrier*/getTelecomOperator(context).ordinal(),
                /*slots*/slot,
                /*screenW*/ScreenUtil.getScreenWidth(context),
                /*screenH*/ScreenUtil.getScreenHeight(context),
                /*longitude*/1.0,
                /*latitude*/1.0,
                /*province*/"",
                /*city*/"",
                /*district*/"",
                /*multistage*/1,
                /*pname*/"",
                /*sdkver*/"svp_android",
                /*lang*/1,
                /*detail*/1);
    }

    /**
     * Get meta-data value from application xml file
     *
     * @param context object
     * @param key key value
     * @return string
     */
    public String getMetaData(Context context, String key) {
        // Reads the application's manifest meta-data and returns the value's toString, so integer
        // or boolean entries come back as text. A missing bundle, a missing key or a failed lookup
        // gives null.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return null;
    }

    /**
     * Check validation of given package name
     *
     * @param context object
     * @param packageName name of wanted package name
     * @return boolean
     */
    public boolean isPackageInstalled(Context context, @NonNull String packageName) {
        // Case-insensitive linear scan over every installed package. A null packageName throws,
        // because toLowerCase is called on it.
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            if (pi.packageName.toLowerCase().equals(packageName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Open given url by view action
     *
     * @param context object
     * @param url to open
     * @return boolean
     */
    public boolean openUrl(@NonNull Context context, @Nullable String url) {
        if (url == null) {
            return false;
        }
        try {
            // NEW_TASK lets a non-Activity context start the viewer. Any exception from
            // startActivity, such as no app handling the URI, makes the method return false.
            Intent launchIntent = new Intent();
            launchIntent.setData(Uri.parse(url));
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Open given url in the in-app web activity
     *
     * @param context object
     * @param url to open
     */
    public void openWebActivity(Context context, String url) {
        // NEW_TASK allows calling from a non-Activity context; the address travels in the extra
        // named url.
        context.startActivity(new Intent(context, WebActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("url", url));
    }

    /**
     * Check is given view is in view rect
     *
     * @param view to check
     * @return boolean
     */
    boolean isViewRectVisible(View view) {
        // A view passes when both the global and local visible rects exist, the view is shown, the
        // global rect ends below and to the right of the origin, and the larger of the two rect
        // sizes is positive in each dimension.
        Rect actualPosition = new Rect();
        Rect windowPosition = new Rect();
        boolean isGlobalVisible = view.getGlobalVisibleRect(actualPosition);
        boolean isLocalVisible = view.getLocalVisibleRect(windowPosition);
        int height = Math.max(actualPosition.bottom - actualPosition.top, windowPosition.bottom - windowPosition.top);
        int width = Math.max(actualPosition.right - actualPosition.left, windowPosition.right - windowPosition.left);
        return isGlobalVisible && isLocalVisible && view.isShown() && actualPosition.bottom > 0
                && actualPosition.right > 0 && width > 0
                && height > 0;
    }

    /**
     * Check is given view is visible on screen
     *
     * @param view to check
     * @return boolean
     */
    public boolean isViewVisible(View view) {
        Rect actualPosition = new Rect();
        Rect windowPosition = new Rect();
        boolean isGlobalVisible = view.getGlobalVisibleRect(actualPosition);
        boolean isLocalVisible = view.getLocalVisibleRect(windowPosition);
        int height = Math.max(actualPosition.bottom - actualPosition.top, windowPosition.bottom - windowPosition.top);
        int width = Math.max(actualPosition.right - actualPosition.left, windowPosition.right - windowPosition.left);
        // Adds a rule that at least half of the measured size must be visible. A view measured 200
        // px tall with a visible height of 90 fails because 100 > 90, while a visible height of
        // 100 passes.
        return isGlobalVisible && isLocalVisible && view.isShown() && actualPosition.bottom > 0
                && actualPosition.right > 0 && width > 0
                && height > 0 && view.getMeasuredHeight() / 2f <= height
                && view.getMeasuredWidth() / 2f <= width;
    }

    /**
     * Get connection type of the active network
     *
     * @param context object
     * @return CONNECTION_TYPE of current connection
     *
     * 1 – 2G网络
     * 2 – 3G网络
     * 3 – 4G网络
     * 4 – WIFI网络
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private CONNECTION_TYPE getConnectionType(Context context) {
        // A null manager, no active network, a network that is not connected, any type other than
        // Wi-Fi or mobile, and any mobile subtype not listed below all give INVALID.
        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmgr == null){
            return CONNECTION_TYPE.INVALID;
        }
        NetworkInfo netInfo = cmgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            int nType = netInfo.getType();
            switch( nType )
            {
                case ConnectivityManager.TYPE_WIFI:
                    return CONNECTION_TYPE.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    // The inner switch has no default branch, so an unlisted subtype falls out of
                    // both switches to the final INVALID.
                    int networkType = netInfo.getSubtype();
                    switch( networkType )
                    {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            return CONNECTION_TYPE.INVALID;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return CONNECTION_TYPE.THE_2G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return CONNECTION_TYPE.THE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return CONNECTION_TYPE.THE_4G;
                    }
            }
        }
        return CONNECTION_TYPE.INVALID;
    }

    /**
     * Get telecom operator of device
     *
     * @param context object
     * @return TELECOM_OPERATORS
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private TELECOM_OPERATORS getTelecomOperator(Context context) {
        // Without READ_PHONE_STATE nothing is read and OTHER is returned. With it, the line
        // number's three-digit prefix is tried first and the network operator code second;
        // matching neither falls through to OTHER.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyManager;
            try {
                // A failure to get the service returns OTHER at once and skips both lookups.
                telephonyManager = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE));
            } catch (Exception e) {
                return TELECOM_OPERATORS.OTHER;
            }

            String phoneNumber = telephonyManager.getLine1Number();
            if (!isEmpty(phoneNumber)) {

                // A 14-character number that starts with + loses its first three characters, so
                // "+0013412345678" becomes "13412345678". Numbers of other lengths are only
                // trimmed.
                if (phoneNumber.startsWith("+") && phoneNumber.length() == 14) {
                    phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                }

                phoneNumber = phoneNumber.trim();

                // At least four characters are required, though only the first three are compared.
                // A prefix found in none of the lists falls through to the operator-code check.
                if (phoneNumber.length() >= 4) {
                    String prefix = phoneNumber.substring(0, 3);
                    if (prefix.equals("134")
                            || prefix.equals("135")
                            || prefix.equals("136")
                            || prefix.equals("137")
                            || prefix.equals("138")
                            || prefix.equals("139")
                            || prefix.equals("147")
                            || prefix.equals("150")
                            || prefix.equals("151")
                            || prefix.equals("152")
                            || prefix.equals("157")
                            || prefix.equals("158")
                            || prefix.equals("159")
                            || prefix.equals("178")
                            || prefix.equals("182")
                            || prefix.equals("183")
                            || prefix.equals("184")
                            || prefix.equals("187")
                            || prefix.equals("188")) {
                        return TELECOM_OPERATORS.CNM;
                    } else if (prefix.equals("130")
                            || prefix.equals("131")
                            || prefix.equals("132")
                            || prefix.equals("155")
                            || prefix.equals("156")
                            || prefix.equals("185")
                            || prefix.equals("186")
                            || prefix.equals("145")
                            || prefix.equals("176")) {
                        return TELECOM_OPERATORS.CNU;
                    } else if (prefix.equals("133")
                            || prefix.equals("153")
                            || prefix.equals("177")
                            || prefix.equals("180")
                            || prefix.equals("181")
                            || prefix.equals("189")) {
                        return TELECOM_OPERATORS.CNT;
                    }
                }
            }

            // The operator string is compared whole against the four codes; anything else, or an
            // empty value, gives OTHER.
            String operator = telephonyManager.getNetworkOperator();
            if (!isEmpty(operator)) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    return TELECOM_OPERATORS.CNM;
                } else if (operator.equals("46001")) {
                    return TELECOM_OPERATORS.CNU;
                } else if (operator.equals("46003")) {
                    return TELECOM_OPERATORS.CNT;
                }
            }
        }
        return TELECOM_OPERATORS.OTHER;
    }

    /**
     * Get external app files directory
     *
     * @param context object
     * @return path or null
     */
    private String getDownloadDir(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(
                context,
                "xpand_ad_dl"
        );
        // Returns the absolute path of the first entry under the xpand_ad_dl subdirectory. It is
        // null when the array is empty or that entry is unavailable, and downloadApk then stops
        // before prompting.
        if (dirs.length > 0 && dirs[0] != null) {
            return dirs[0].getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Show download confirmation dialog if enabled, otherwise run the listener directly
     *
     * @param ctx object
     * @param title message to show
     * @param colorInit color (unused)
     * @param colorFinal color (unused)
     * @param acceptText text (Yes)
     * @param declineText text (No)
     * @param listener for the accept button
     */
    private void showDownloadDialog(
            @NonNull Context ctx,
            @NonNull String title,
            @ColorInt int colorInit,
            @ColorInt int colorFinal,
            @NonNull String acceptText,
            @NonNull String declineText,
            @NonNull DialogInterface.OnClickListener listener
    ) {
        // When downloads without an alert are enabled, the listener runs at once with a null
        // dialog and which = 0, so listeners must tolerate a null dialog, as downloadApk's does.
        // Otherwise the title parameter is shown as the message under a fixed heading.
        if (!XPandAdAgent.isDlWithoutAlert()) {
            AlertDialog.Builder b = new AlertDialog.Builder(ctx, XPandAdAgent.getAlertDialogTheme());
            b.setTitle("下载提示");
            b.setMessage(title);
            b.setPositiveButton(acceptText, listener);
            b.setNegativeButton(declineText, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The decline button only dismisses the dialog, and the tracking call records
                    // the click.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            b.create().show();
        } else {
            listener.onClick(null, 0);
        }
    }

    /**
     * Start apk installation
     *
     * @param ctx object
     */
    final void installApk(Context ctx, String filePath) {
        // A null path does nothing. From Android N a content URI from the FileProvider authority
        // in XPandAdAgent is needed, with read permission granted to the installer; older versions
        // take a file URI. NEW_TASK is needed because callers pass a plain Context.
        if (filePath != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ctx, XPandAdAgent.getFileProviderAuth(), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    public void downloadApk(Context context, final String urlDownload) {
        final String dir = getDownloadDir(context);
        // Without a download directory the method logs and returns before any prompt is shown.
        if (dir == null) {
            Logger2.logError(new IllegalStateException("No external storage to download the app to"));
            return;
        }
        // A soft reference lets the context be reclaimed during a long download;
        // ApkDownloadRunnable then skips installation.
        final SoftReference<Context> contextRef = new SoftReference<>(context);
        showDownloadDialog(
                context,
                "需要下载安装包，是否继续？",
                Color.parseColor("#399dfe"),
                Color.parseColor("#c0c0c0"),
                "继续",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The download runs on its own thread so the click handler returns at
                        // once. With the alert disabled, this handler runs directly on the thread
                        // that called downloadApk.
                        new Thread(new ApkDownloadRunnable(Util.this, contextRef, urlDownload, dir)).start();
                    }
                }
        );
    }

    /**
     * Get connected device android id
     *
     * @param ctx object
     * @return
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private String getAndroidId(Context ctx) {

        // Read once per instance, and only while READ_PHONE_STATE is granted. Otherwise an empty
        // string is returned, and a later call tries again.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && androidId == null) {
            androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId == null ? "" : androidId;
    }

    private static String buildDeviceUuid() {
        String m_szDevIDShort = "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10;
        UUID deviceUuid;
        String serial = android.os.Build.DEVICE;
        // The identifier is a random UUID with its dashes removed, which gives 32 hex characters;
        // the length check turns any other result into an empty string.
        deviceUuid = UUID.randomUUID();
        String uuid = deviceUuid.toString().replace("-", "");
        if(uuid.length() != 32){
            uuid = "";
        }
        return uuid;
    }

    static String getOrCreateUuid(Context context) {
        // The first call generates a random ID and stores it in the XPAND_AD preferences under
        // UUID. Later calls return the stored value, so the ID stays the same across calls and
        // launches.
        if (PrefsHelper.forName("XPAND_AD").contains(context, "UUID")) {
            return PrefsHelper.forName("XPAND_AD").get(context, "UUID", "");
        } else {
            String uuid = buildDeviceUuid();
            PrefsHelper.forName("XPAND_AD").put(context, "UUID", uuid);
            return uuid;
        }
    }

    /**
     * Get device IMEI, cached after the first lookup
     *
     * @param ctx object
     * @return
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private static String getImei(Context ctx) {
        // A non-null IMEI is looked up once per process, while a null result is looked up again on
        // every call.
        if (imei == null){
            imei = PhoneInfo.getImei(ctx);
        }
        return imei;
    }

    /**
     * A view counts as on screen when it is VISIBLE and its vertical span overlaps the screen,
     * allowing 20% of its height past either edge. For height 100, a top at y = -110 passes
     * (bottom -10 > -20), while y = -130 fails.
     */
    private boolean isViewOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];
        return y + view.getMeasuredHeight() > -0.2f * view.getMeasuredHeight() &&
                y < view.getMeasuredHeight() * 0.2f + ScreenUtil.getScreenHeight(view.getContext())
                && view.getVisibility() == View.VISIBLE;
    }

    public String getUserAgent(Context context){
        if (context == null){
            return "";
        }
        String userAgent = "";
        // Creates a throwaway WebView to read the default user agent. A null context, or any
        // Throwable such as one from creating a WebView off the UI thread, returns an empty
        // string.
        try{
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
        }catch (Throwable t){

        }
        return userAgent;
    }

    /**
     * 拉起微信小程序
     * @param context
     * @param adid
     * @param wechatAppId
     * @param userName 小程序原始id
     * @param path 小程序页面路径
     */
    public static void launchMiniProgram(Context context, String adid, String wechatAppId, String userName, String path){
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // The IMEI, or the stored UUID when the IMEI is null, is appended to the page path as
        // adxUid, next to adid and the app key.
        String imei = getImei(context);
        if (imei == null){
            imei = getOrCreateUuid(context);
        }
        req.path = path != null ? path + "?debug=false&adid=" + adid + "&appkey=" + XPandAdAgent.getAppKey() + "&adxUid=" + imei : "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static boolean isEmpty(CharSequence str) {
        // Null or zero length counts as empty; strings made only of whitespace do not.
        return str == null || str.length() == 0;
    }
}
