/*
 * Static helpers for the rest of the package: dp/px conversion, reading and comparing app
 * versions, capturing a view into a bitmap and compressing it to JPEG, counting visible views, and
 * finding which window view belongs to the current activity. It also checks string formats for
 * property values and answers process, permission and crash-version questions. Overloads without a
 * Context use AdhocTracker.sAdhocContext, and the window search compares against RenderManager's
 * current activity. No instance state is held. The only lock is the synchronized package-info
 * lookup. A bitmap from captureView can be passed to compressBitmapToStream, which recycles it.
 */
package com.fentenor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentenor.elrito.AdhocTracker;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * 提供static方法工具集合
 *
 */
public class AdhocUtils {

    // System version

    /**
     * 获取android的版本信息
     *
     * @return 系统版本信息
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 将dp值转换为px值
     *
     * @param val dp值
     * @return 单位为px的值
     */
    public static int dpToPx(float val) {
        // Uses the shared tracker context; if that is not set yet, the overload returns 0.
        return dpToPx(AdhocTracker.sAdhocContext, val);
    }

    /**
     * 将dp值转换为px值
     *
     * @param val     dp值
     * @param context Context
     * @return 单位为px的值
     */
    public static int dpToPx(Context context, float val) {
        if (context == null) {
            return 0;
        }
        // Negative dp values are not scaled, only truncated toward zero: -3.7 gives -3.
        if (val < 0) {
            return (int) val;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.4dp at
        // density 2.0 gives 20.8 + 0.5 = 21.3, returned as 21.
        return (int) (val * density + 0.5f);
    }

    /**
     * 将px值转换为dp值
     *
     * @param val px值
     * @return 单位为dp的值
     */
    public static int pxToDp(float val) {
        // Same fallback as dpToPx(float): an unset tracker context gives 0.
        return pxToDp(AdhocTracker.sAdhocContext, val);
    }


    /**
     * 将px值转换为dp值
     *
     * @param val     px值
     * @param context Context
     * @return 单位为dp的值
     */
    public static int pxToDp(Context context, float val) {
        if (context == null) {
            return 0;
        }

        float density = context.getResources().getDisplayMetrics().density;
        // Unlike dpToPx, negative input is scaled too, and truncation toward zero after +0.5 makes
        // -3px at density 2.0 give -1.5 + 0.5 = -1.0, so -1, while 3px gives 2.0, so 2.
        return (int) (val / density + 0.5f);
    }

    /**
     * 获取当前的App版本
     *
     * @param context the context
     * @return the  app version name
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageInfo(context, context.getPackageName());
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }

        // A null context returns an empty string but a failed lookup returns null, so callers must
        // handle both.
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * 获取当前App的版本号码
     *
     * @param context the context
     * @return app version code
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            // A null context throws here inside the try; it is logged and, like a missing package,
            // ends in -1.
            packageInfo = getPackageInfo(context, context.getPackageName());
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        if (packageInfo == null) {
            return -1;
        }
        return packageInfo.versionCode;
    }

    /**
     * Compare version int.
     *
     * @param version1 the version 1
     * @param version2 the version 2
     * @return the int
     * @throws Throwable throwable
     * @hide
     */
    public static int compareVersion(String version1, String version2) throws Throwable {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // Splits on literal dots; String.split drops trailing empty segments, so "1.2." compares
        // like "1.2".
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;

        // Each segment pair is compared first by length and only then by String.compareTo, so for
        // digit-only segments the longer one is the larger number: "1.10" vs "1.9" stops at index
        // 1 with diff 2 - 1 = 1. diff keeps the value of whichever test failed.
        while (idx < minLength
                && (diff = versionArr1[idx].length()
                - versionArr2[idx].length()) == 0
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
            ++idx;
        }
        // When all shared segments match, the version with more segments is larger: "1.2" vs
        // "1.2.0" gives 2 - 3 = -1. The result is a signed difference, not limited to -1, 0 or 1,
        // and leading zeros count by length, so "1.02" is greater than "1.2".
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * 获得map对象的json表示
     *
     * @param map map对象
     * @return json表示
     */
    public static String mapToJson(Map<String, String> map) {
        // A null map and an empty map both give an empty string, not "{}".
        if (null == map) {
            return "";
        }
        if (map.size() == 0) {
            return "";
        }
        return new JSONObject(map).toString();
    }

    /**
     * 创建并启动一个每1000毫秒执行一次的Post任务
     *
     * @param looper 要执行Post任务的looper
     */
    public static void startHeartbeat(Looper looper) {
        // Each handled message schedules a fresh one 1000 ms later, so once started the chain
        // repeats on the looper's thread for as long as the looper runs; no reference to the
        // handler is kept.
        Handler handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                sendMessageDelayed(obtainMessage(), 1000);
            }
        };
        Message m = handler.obtainMessage();
        // The first message is also delayed, so the first tick comes one second after this call.
        handler.sendMessageDelayed(m, 1000);
    }

    /**
     * 通过屏幕截取d
     *
     * @param view 页面的顶层view
     * @return 屏幕截图
     * @throws Throwable throwable
     */
    public static Bitmap captureView(View view) throws Throwable {
        if (view == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap bitmap = captureViewBitmap(view, width, height);
        if (bitmap == null) {
            Logger2.logLongError("Utils", "bitmap null");
        }
        // getByteCount needs API 12 (HONEYCOMB_MR1), hence the version check; >> 10 turns bytes
        // into whole kilobytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && bitmap != null) {
            Logger2.logLongError("Utils", "view 获取图片消耗时间:"
                    + (System.currentTimeMillis() - start)
                    + " 图片大小:" + (bitmap.getByteCount() >> 10) + "k count " + bitmap.getByteCount());
        }
        return bitmap;
    }

    public static Bitmap captureViewBitmap(View view, int width, int height) throws Throwable {
        // A zero size, as for a view not yet laid out, gives null, which captureView logs.
        if (height == 0 || width == 0) {
            return null;
        }


        // The bitmap is half size in each dimension at 2 bytes per pixel: a 1080x1920 view gives a
        // 540x960 bitmap of 1,036,800 bytes, one eighth of a full-size ARGB_8888 copy.
        Bitmap bitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The scale must be set before drawing so the full-size view fits the half-size bitmap.
        canvas.scale(0.5f, 0.5f);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Count visible views int.
     * 统计view tree上可见的view数目
     *
     * @param view the view
     * @return the int
     */
    public static int countVisibleViews(View view) {
        int visibilityStatus = view.getVisibility();

        // A GONE view and its whole subtree count as 0, while INVISIBLE views and their children
        // are still counted.
        if (visibilityStatus == View.GONE) {
            return 0;
        }

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;

            // A group counts itself plus its children: a visible LinearLayout holding one visible
            // and one GONE TextView gives 1 + 1 + 0 = 2.
            int total = 1;
            for (int i = 0; i < parent.getChildCount(); i++) {
                total += countVisibleViews(parent.getChildAt(i));
            }

            return total;
        }


        return 1;
    }

    /**
     * obtainDialogViews 获取替换dialog
     *
     * @param views 所有的view层级
     * @return view layer
     */
    public static View findTopDialogView(View[] views, WindowManager.LayoutParams[] layoutParams, View currentView) {
        // Without a current activity nothing can match, so null is returned before the arrays are
        // read.
        if (RenderManager.getInstance().getCurrentActivity() == null) {
            return null;
        }

        // layoutParams is indexed by the same positions as views, so it needs at least
        // views.length entries.
        if (null == views || null == layoutParams) {
            return null;
        }
        View retView = null;
        Logger2.logInfo("current views size is : " + views.length);
        int windowCount = views.length;
        // A single window is never returned, even if it would match.
        if (windowCount <= 1) {
            return null;
        }

        // Scans from the last index down, so the highest-indexed matching window wins.
        int i = windowCount - 1;
        for (; i >= 0; i--) {
            if (layoutParams[i] == null) {
                continue;
            }
            if (views[i] == null) {
                continue;
            }
            boolean found = false;

            Logger2.logInfo("window type = " + layoutParams[i].type);
            Logger2.logInfo("window type i = " + i);

            // Only types 2 to 1999 pass: WindowManager puts system windows at 2000 and above, and
            // type 1 is TYPE_BASE_APPLICATION, an activity's main window.
            if (layoutParams[i].type >= 2000 || layoutParams[i].type <= 1) {
                continue;
            }

            Object tag = views[i].getTag();
            // Views tagged with the string "adhoc_float" are skipped so such a floating view is
            // never picked.
            if (tag != null && "adhoc_float".equals(tag)) {
                Logger2.logInfo("found adhoc float view");
                continue;
            }
            //判断是否在groupstack上,或者是在是在一个 contextwapper 上
            Context context = views[i].getContext();
            Logger2.logLongError("Utils", "obtainDialogView -------- views[i].getContext() = " + context.getClass().getName());
            Logger2.logLongError("Utils", "obtainDialogView -------- views[i].getContext() = " + context);
            // An exact identity match with the activity returns at once.
            if (context == RenderManager.getInstance().getCurrentActivity()) {
                found = true;
            }
            if (found) {
                return views[i];
            } else if (context instanceof ContextWrapper) {
                // 增加dialog基于activity
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                Logger2.logLongError("Utils", "obtainDialogView -------- views[i].getBaseContext() = " + baseContext.getClass().getName());
                Logger2.logLongError("Utils", "obtainDialogView -------- views[i].getBaseContext() = " + baseContext);

                // A dialog's context is often a wrapper such as ContextThemeWrapper around the
                // activity; only one level of wrapping is unwrapped, so a doubly wrapped activity
                // is not matched.
                if (baseContext == RenderManager.getInstance().getCurrentActivity()) {
                    found = true;
                }
            }
            Logger2.logLongError("Utils", "obtainDialogView -------- activity = " + RenderManager.getInstance().getCurrentActivity());
            Logger2.logLongError("Utils", "obtainDialogView -------- activity name  = " + RenderManager.getInstance().getCurrentActivity().getClass().getName());
            // currentView is read only by these log lines, but it must be non-null whenever a
            // candidate gets this far.
            Logger2.logLongError("Utils", "obtainDialogView -------- mCurentView.getContext() name = " + currentView.getContext().getClass().getName());
            Logger2.logLongError("Utils", "obtainDialogView -------- mCurentView.getContext() = " + currentView.getContext());

            if (found) {
                return views[i];
            }
        }

        // Finishing the loop without a match returns null.
        return retView;

    }

    /**
     * compressBitmap 图片压缩，提供统一修改的出入口
     *
     * @param bitmap 图片流
     * @return compressed bitmap
     */
    public static ByteArrayOutputStream compressBitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream bitmapOutput = new ByteArrayOutputStream();
        // Encoding starts at JPEG quality 70.
        int quality = 70;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bitmapOutput);

        // The loop runs while the output is 91 KB or more (size >> 10 > 90, at least 93,184
        // bytes), clearing the stream and re-encoding at 10 lower quality each pass; count is the
        // number of re-encodings, e.g. 150 KB at 70 then 85 KB at 60 gives count 1.
        int count = 0;
        // 大于90K时逐步降低质量重新压缩
        while (bitmapOutput.toByteArray().length >> 10 > 90) {
            count++;
            bitmapOutput.reset();
            quality = quality - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bitmapOutput);
        }
        Logger2.logLongError("Utils", "图片处理之后大小" + (bitmapOutput.toByteArray().length >> 10));
        // The input bitmap is recycled here, so the caller must not draw or reuse it afterward;
        // only the returned stream holds the image.
        bitmap.recycle();
        Logger2.logLongError("Utils", "图片处理" + count + "次");
        return bitmapOutput;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isMainThread() {
        // True only on the thread whose looper is the main looper; a thread with no looper gets
        // null from myLooper, so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isFloat(String str) {
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" and surrounding whitespace;
            // null throws NullPointerException, caught here as false.
            Float.parseFloat(str);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        }
    }

    public static boolean isInteger(String str) {
        try {
            // Integer.parseInt throws NumberFormatException for null, for decimals such as "1.5"
            // and for values outside int range such as "2147483648", all giving false.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        }
    }

    public static boolean isBoolean(String str) {
        try {
            // Case-insensitive, so "TRUE" passes; null fails because equalsIgnoreCase(null) is
            // false.
            if ("true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str)) {
                return true;
            }
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        } catch (NumberFormatException e) {
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        }
    }

    public static boolean isValidColor(String str) {
        // The literal "undefined" is rejected along with null and empty strings.
        if (str == null || str.equals("") || str.equals("undefined")) {
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        }
        // Only lengths 7 and 9 pass, as in #RRGGBB and #AARRGGBB; the characters after '#' are not
        // checked to be hex, so any 7- or 9-character string starting with '#' is accepted.
        if (!(str.length() == 7 || str.length() == 9)) {
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        }

        if (!str.startsWith("#")) {
            Logger2.logWarning("数据格式异常，未执行改变 " + str);
            return false;
        }

        return true;
    }


    /**
     * Find views pair.
     *
     * @param views       the views
     * @param layoutParams the layout params
     * @param currentView  the view of the current activity's window
     * @return the view [ ]
     */
    public static View[] findDialogViewsTwoLayers(View[] views, WindowManager.LayoutParams[] layoutParams, View currentView) {
        // Slot 0 holds currentView and slot 1 the matched dialog view. With null arrays, both slots are
        // null.
        View[] retView = new View[2];
        if (null == views || null == layoutParams) {
            return retView;
        }
        // Slot 0 holds currentView even when no dialog is found.
        retView[0] = currentView;
        Logger2.logInfo("current views size is : " + views.length);
        int windowCount = views.length;
        if (windowCount <= 1) {
            return retView;
        }

        // Same top-down scan and filters as findTopDialogView, but with no up-front activity
        // check: if there is no current activity, no context equals it and slot 1 stays null.
        int i = windowCount - 1;
        for (; i >= 0; i--) {
            if (layoutParams[i] == null) {
                continue;
            }
            if (views[i] == null) {
                continue;
            }
            boolean found = false;

            Logger2.logInfo("window type " + layoutParams[i].type);
            if (layoutParams[i].type >= 2000 || layoutParams[i].type <= 1) {
                continue;
            }
            Object tag = views[i].getTag();
            if (tag != null && "adhoc_float".equals(tag)) {
                Logger2.logInfo("found adhoc float view");
                continue;
            }

            //判断是否在groupstack上,或者是在是在一个 contextwapper 上
            Context context = views[i].getContext();
            Logger2.logLongError("Utils", "getDialogViews2layers -------- views[i].getContext() = " + context.getClass().getName());
            Logger2.logLongError("Utils", "getDialogViews2layers -------- views[i].getContext() = " + context);

            if (context == RenderManager.getInstance().getCurrentActivity()) {
                found = true;
            }

            if (found) {
                retView[1] = views[i];
                return retView;
            }
            if (context instanceof ContextWrapper) {
                // 增加dialog基于activity
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                Logger2.logLongError("Utils", "getDialogViews2layers -------- views[i].getBaseContext() = " + baseContext.getClass().getName());
                Logger2.logLongError("Utils", "getDialogViews2layers -------- views[i].getBaseContext() = " + baseContext);

                if (baseContext == RenderManager.getInstance().getCurrentActivity()) {
                    found = true;
                }
            }
            Logger2.logLongError("Utils", "getDialogViews2layers -------- activity = " + RenderManager.getInstance().getCurrentActivity());
            // The activity may be null here, so its name is logged only when present.
            Logger2.logLongError("Utils", "getDialogViews2layers -------- activity name  = " + (RenderManager.getInstance().getCurrentActivity() == null ? null : RenderManager.getInstance().getCurrentActivity().getClass().getName()));
            Logger2.logLongError("Utils", "getDialogViews2layers -------- mCurentView.getContext() name = " + currentView.getContext().getClass().getName());
            Logger2.logLongError("Utils", "getDialogViews2layers -------- mCurentView.getContext() = " + currentView.getContext());
            Log.e("Utils", "getDialogViews2layers: " + views[i].getContext().getClass());

            // A base-context match fills slot 1 the same way as a direct match.
            if (found) {
                retView[1] = views[i];
                return retView;
            }
        }
        // Without a match slot 1 stays null.
        return retView;
    }

    /**
     * Gets the package info of an installed package.
     *
     * @param context     the context
     * @param packageName the package name
     * @return the package info
     * @throws Throwable the throwable
     */
    private synchronized static PackageInfo getPackageInfo(Context context, String packageName)
            throws Throwable {
        // Flags 0 asks for no extra data; a package that is not installed makes getPackageInfo
        // throw PackageManager.NameNotFoundException, which callers catch. synchronized locks the
        // AdhocUtils class, so lookups from several threads run one at a time.
        PackageManager manager = context.getPackageManager();
        return manager.getPackageInfo(packageName, 0);
    }

    /**
     * 判断应用是否在前台运行
     *
     * @param context the context
     * @return true: 应用是前台应用 false: 应用不是前台应用
     */
    public static boolean isAppInForeground(Context context) {
        // A null context is reported as foreground.
        if (context == null) {
            return true;
        }

        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        // Only the process named exactly as the package, the default main process, is matched; a
        // process such as "pkg:remote" is not.
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        // The system may return null here; that counts as not in foreground.
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
            // Only IMPORTANCE_FOREGROUND counts; visible or service importance is treated as
            // background.
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is package installed boolean.
     * 判断安装了其他应用，tester
     *
     * @param context     the context
     * @param packageName the package name
     * @return the boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo testerPackage = null;
        try {
            // Any failure, including a missing package or a null context, counts as not installed.
            testerPackage = getPackageInfo(context, packageName);
        } catch (Throwable e) {
            return false;
        }
        if (testerPackage == null) {
            Logger2.logInfo(" 没有 tester ");
            return false;
        }
        return true;
    }

    public static boolean hasInternetPermission(Context context) {
        // Checks this process's own pid and uid, so the answer reflects the app's own grant rather
        // than a caller's.
        return context.checkPermission("android.permission.INTERNET",
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Has permission boolean.
     *
     * @param context            the context
     * @param permissionToVerify the permission to verify
     * @return the boolean
     */
    public static boolean hasPermission(Context context, String permissionToVerify) {
        if (context == null) {
            return false;
        }
        // While handling a binder call this checks the calling process; otherwise it checks this
        // process.
        return context.checkCallingOrSelfPermission(permissionToVerify)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Is crashed boolean.
     * 判断某个版本是否已经崩溃过
     *
     * @param versionName the version name
     * @return the boolean
     */
    public static boolean isCrashedVersion(String versionName) {
        // The "crashed" preference holds a recorded version string; empty means none is recorded.
        String crashVersion = PrefsProvider.getString("crashed", "");
        if (TextUtils.isEmpty(crashVersion)) {
            return false;
        }
        int compare = 0;
        try {
            // If the comparison throws, for example when versionName is null, compare stays 0 and
            // the version counts as crashed.
            compare = AdhocUtils.compareVersion(crashVersion, versionName);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        Logger2.logLongInfo("Utils", "crashedState -------- compare = " + compare);

        // A stored crash version older than versionName is cleared and false returned, so moving
        // past it resets the flag: stored "1.2" against "1.3" gives -1. An equal or newer stored
        // version returns true.
        if (compare < 0) {
            PrefsProvider.putString("crashed", "");
            return false;
        }
        return true;
    }

}
