/*
 * Static helpers used across the app: density conversions, window metrics, clipboard, money and
 * duration formatting, relative times, version comparison, phone-number checks, MD5, random
 * strings, and device facts read from Build and Locale. The methods keep no mutable state of their
 * own; the only statics are a compiled phone pattern, a character set and one SecureRandom. getApp
 * forwards to com.rendator.common.utils.Utils.
 */
package com.rendator.common.basic.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * App-wide helpers: sizes, money in fen, times in seconds, device facts.
 */
public final class Utils {

    /**
     * Matches the whole string: eleven digits, a leading 1 and a second digit from 3 to 9, so
     * "13812345678" passes and "12812345678" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One SecureRandom, shared by every getRandomString call.
     */
    private static final Random RANDOM = new SecureRandom();

    private Utils() {
    }

    public static Application getApp() {
        return com.rendator.common.utils.Utils.getApp();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        // The cast to float sends the call to the float overload instead of back to this method.
        return dip2px(context, (float) dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting, so the result grows with it; the
        // rounding is the same as in dip2px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        return getWindowMetrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return getWindowMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getWindowMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object it is given, hence a fresh DisplayMetrics on each call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Dims the activity's window: 1 is opaque, 0.5f half dimmed.
     */
    public static void backgroundAlpha(float alpha, Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole window, content included, and only takes effect once
        // setAttributes is called with the changed params.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Puts the text on the clipboard; false when there is no clipboard.
     */
    public static boolean copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // "text" is only the clip's label; the new clip replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Fen as yuan without needless zeros: 1250 gives "12.5", 1200 gives "12".
     */
    public static String fen2yuan(int fen) {
        BigDecimal yuan = new BigDecimal(fen).movePointLeft(2).stripTrailingZeros();
        // Whole tens of yuan strip to a negative scale: 1000 fen becomes 10.00, then 1E+1 with
        // scale -1, and setScale(0) brings it back to 10 before printing.
        return yuan.scale() < 0 ? yuan.setScale(0).toPlainString() : yuan.toPlainString();
    }

    /**
     * Fen as yuan with both decimals: 1200 gives "12.00".
     */
    public static String fen2yuanShowFen(int fen) {
        // movePointLeft(2) on an int already gives scale 2, so setScale needs no rounding; 5 fen
        // gives "0.05".
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * Seconds as "HH:mm:ss"; hours may pass 24.
     */
    public static String formatsecond2HHmmss(int seconds) {
        return getHMByDate(seconds);
    }

    /**
     * Seconds as "HH:mm:ss"; hours may pass 24.
     */
    public static String getHMByDate(long seconds) {
        // Negative input counts as 0; 90061 seconds gives "25:01:01", because hours do not wrap at
        // a day.
        long s = Math.max(seconds, 0);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /**
     * Seconds as {hours, minutes, seconds}.
     */
    public static long[] getHMByDateArray(long seconds) {
        long s = Math.max(seconds, 0);
        // The same split as getHMByDate without formatting: 3725 gives {1, 2, 5}.
        return new long[]{s / 3600, s % 3600 / 60, s % 60};
    }

    /**
     * Seconds as {days, hours, minutes}, each as text.
     */
    public static String[] getDHMDate(long seconds) {
        long s = Math.max(seconds, 0);
        // Leftover seconds are dropped: 90061 gives {"1", "1", "1"}.
        return new String[]{String.valueOf(s / 86400), String.valueOf(s % 86400 / 3600),
                String.valueOf(s % 3600 / 60)};
    }

    public static String DateToString(Date date, String pattern) {
        // A new SimpleDateFormat on each call, since that class keeps mutable state and must not
        // be shared between threads without locking.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The date "yyyy-MM-dd" (today when empty) moved by offsetMillis, as "MM月dd日".
     */
    public static String getShortMMdd(String date, int offsetMillis) {
        long base = System.currentTimeMillis();
        if (date != null && !date.isEmpty()) {
            try {
                // Text that fails to parse leaves base at the current time.
                base = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
            } catch (ParseException ignored) {
            }
        }
        // offsetMillis is an int, so the shift is at most about 24.8 days either way (2147483647
        // ms).
        return DateToString(new Date(base + offsetMillis), "MM月dd日");
    }

    /**
     * How long ago a time was: "刚刚", "n分钟前", "n小时前", "n天前", else the date. The time may
     * be in seconds or milliseconds since the epoch.
     */
    public static String getHumanTime(long time) {
        // Values below 10^11 are taken as seconds and scaled to milliseconds, since current times
        // are around 10^9 in seconds but around 10^12 in milliseconds.
        long millis = time < 100000000000L ? time * 1000 : time;
        long span = System.currentTimeMillis() - millis;
        // The limits are one minute, one hour, one day and 30 days; a time in the future gives a
        // negative span and so "刚刚". A span of 150 minutes gives "2小时前".
        if (span < 60 * 1000L) {
            return "刚刚";
        } else if (span < 3600 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        } else if (span < 24 * 3600 * 1000L) {
            return span / (3600 * 1000L) + "小时前";
        } else if (span < 30 * 24 * 3600 * 1000L) {
            return span / (24 * 3600 * 1000L) + "天前";
        }
        return DateToString(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * 1 when version1 is newer, -1 when older, 0 when equal; versions compare by dotted numbers,
     * missing parts counting as 0.
     */
    public static int compareVersion(String version1, String version2) {
        // A null version counts as having no parts, so compareVersion(null, "0.0") is 0.
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // The shorter version is padded with 0, so "1.2" equals "1.2.0", and "1.10" beats
            // "1.9" because parts compare as numbers.
            int x = i < a.length ? parseVersionPart(a[i]) : 0;
            int y = i < b.length ? parseVersionPart(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        try {
            // Keeps a part's leading digits: "3beta" reads 3, while "rc1" or an empty part becomes
            // empty, fails to parse and reads 0.
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String getMD5(String text) {
        try {
            // Hashing the UTF-8 bytes gives the same digest on every device; a null text throws
            // NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0 to 255, so each byte prints as
                // exactly two hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen; the
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Random letters and digits.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn from the 62 in RANDOM_CHARS; length 0 gives an empty string,
            // and a negative length throws from the StringBuilder constructor.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneLanguage() {
        // Only the language code, such as "en" or "zh", without the region.
        return Locale.getDefault().getLanguage();
    }
}
