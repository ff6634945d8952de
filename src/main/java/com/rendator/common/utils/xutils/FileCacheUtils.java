package com.rendator.common.utils.xutils;

import android.graphics.Bitmap;

import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.common.utils.CacheDiskUtils;
import com.rendator.common.utils.StringUtils;

/**
 * Every method works on the same disk cache named "FileCache".
 */
public final class FileCacheUtils {
    private FileCacheUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static CacheDiskUtils getCache() {
        return CacheDiskUtils.getInstance("FileCache");
    }

    /** 保存 byte数组 到 缓存中 */
    public synchronized static void put(String key, byte[] value) {
        getCache().put(key, value);
    }

    /** 保存 byte数组 到 缓存中 有效时间 */
    public static void put(String key, byte[] value, int saveTime) {
        getCache().put(key, value, saveTime);
    }

    /** 获取 byte数组 从 缓存中读取 */
    public static byte[] getBytes(String key) {
        // A missing key yields null.
        return getBytes(key, null);
    }

    /** 获取 byte数组 从 缓存中读取 */
    public synchronized static byte[] getBytes(String key, byte[] defaultValue) {
        return getCache().getBytes(key, defaultValue);
    }

    /** 保存 String数据 到 缓存中 */
    public static void put(String key, String value) {
        // Uses saveTime -1, the same value the Bitmap overload passes when no time is given.
        put(key, value, -1);
    }

    /** 保存 String数据 到 缓存中 有效时间 */
    public synchronized static void put(String key, String value, int saveTime) {
        getCache().put(key, value, saveTime);
    }

    /** 从 缓存中 读取 String数据 */
    public static String getString(String key) {
        return getString(key, null);
    }

    /** 从 缓存中 读取 String数据 */
    public synchronized static String getString(String key, String defaultValue) {
        return getCache().getString(key, defaultValue);
    }

    /** 保存 图片 到 缓存中 */
    public static void put(String key, Bitmap value) {
        put(key, value, -1);
    }

    /** 保存 图片 到 缓存中 */
    public synchronized static void put(String key, Bitmap value, int saveTime) {
        getCache().put(key, value, saveTime);
    }

    /** 从 缓存中 读取 图片 */
    public static Bitmap getBitmap(String key) {
        return getBitmap(key, null);
    }

    /** 从 缓存中 读取 图片 */
    public synchronized static Bitmap getBitmap(String key, Bitmap defalut) {
        return getCache().getBitmap(key, defalut);
    }

    /**
     * 保存
     * @param key  键
     * @param t    对象
     * @param <T>  类型
     */
    public static <T> void put(String key, T t) {
        // Objects are stored as JSON strings, so get() reads them back through getString with the
        // same key.
        getCache().put(key, GsonWrapper.toJson(t));
    }

    /**
     * 获取
     * @param key  键
     * @param clas 要转化的类型
     * @param <T>  类型
     * @return 对象
     */
    public static <T> T get(String key, Class<T> clas) {
        return get(key, clas, null);
    }

    /**
     * 获取
     * @param key      键
     * @param clas     要转化的类型
     * @param defaultT 默认对象
     * @param <T>      类型
     * @return 对象
     */
    public static <T> T get(String key, Class<T> clas, T defaultT) {
        // A missing key reads as "". Both a missing entry and a stored empty string return
        // defaultT without parsing.
        String json = getCache().getString(key, "");
        if (!StringUtils.isEmpty(json)) {
            return GsonWrapper.fromJson(json, clas);
        } else {
            return defaultT;
        }
    }

    public static long getCacheSize() {
        return getCache().getCacheSize();
    }

    public static int getCacheCount() {
        return getCache().getCacheCount();
    }

    public static boolean remove(String key) {
        return getCache().remove(key);
    }

    /** 清理所有的 cache 存储 */
    public static boolean clear() {
        return getCache().clear();
    }
}
