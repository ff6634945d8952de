package com.rendator.common.utils.xutils;

import com.rendator.common.utils.AppUtils;
import com.rendator.common.utils.SPUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Every read and write here is synchronized on the XSPUtils class, so calls from different threads
 * run one at a time.
 */
public class XSPUtils {
    private XSPUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * get sharedPreferences
     * @return  {@link SPUtils}
     */
    private static SPUtils getSp() {
        // Looked up on each call, so the preference file is the one named by AppUtils.getAppName()
        // at that moment.
        return SPUtils.getInstance(AppUtils.getAppName());
    }

    /**
     * put string value into shared_prefs
     * @param key   The key.
     * @param value The value.
     */
    public static void put(final String key, final String value) {
        // String writes commit by default, which means a synchronous write to disk.
        put(key, value, true);
    }

    /**
     * put string value into shared_prefs
     * @param key    The key.
     * @param value  The value.
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void put(final String key, final String value, final boolean isCommit) {
        getSp().put(key, value, isCommit);
    }

    /**
     * get string value from shared_prefs with default value ""
     * @param key  The key.
     * @return the string value
     */
    public static String getString(final String key) {
        return getString(key, "");
    }

    /**
     * get string value from shared_prefs with default defaultValue
     * @param key          The key.
     * @param defaultValue The default value.
     * @return the string value
     */
    public static synchronized String getString(final String key, final String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    /**
     * put int value into shared_prefs with default false commit status
     * @param key   The key.
     * @param value The value.
     */
    public static void put(final String key, final int value) {
        // Unlike the other types, int writes default to apply: the value is in memory at once and
        // reaches disk asynchronously.
        put(key, value, false);
    }

    /**
     * put int value into shared_prefs
     * @param key    The key.
     * @param value  The value.
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void put(final String key, final int value, final boolean isCommit) {
        getSp().put(key, value, isCommit);
    }

    /**
     * get int value from shared_prefs with default value -1
     * @param key          The key.
     * @return the int value
     */
    public static int getInt(final String key) {
        // A missing key returns -1, so a stored -1 cannot be told apart from an absent key; use
        // contains() when that matters.
        return getInt(key, -1);
    }

    /**
     * get int value from shared_prefs
     * @param key          The key.
     * @param defaultValue The default value.
     * @return the int value
     */
    public static synchronized int getInt(final String key, final int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }

    /**
     * put long value into shared_prefs with default true commit status
     * @param key   The key.
     * @param value The value.
     */
    public static void put(final String key, final long value) {
        // Long writes commit by default.
        put(key, value, true);
    }

    /**
     * put long value into shared_prefs
     * @param key    The key.
     * @param value  The value.
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void put(final String key, final long value, final boolean isCommit) {
        getSp().put(key, value, isCommit);
    }

    /**
     * get long value from shared_prefs with default value -1
     * @param key          The key.
     * @return the long value
     */
    public static long getLong(final String key) {
        // A missing key returns -1, which is indistinguishable from a stored -1.
        return getLong(key, -1);
    }

    /**
     * get long value from shared_prefs
     * @param key          The key.
     * @param defaultValue The default value.
     * @return the long value
     */
    public static synchronized long getLong(final String key, final long defaultValue) {
        return getSp().getLong(key, defaultValue);
    }

    /**
     * put float value into shared_prefs with default true commit status
     * @param key   The key.
     * @param value The value.
     */
    public static void put(final String key, final float value) {
        // Float writes commit by default.
        put(key, value, true);
    }

    /**
     * put float value into shared_prefs
     * @param key    The key.
     * @param value  The value.
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void put(final String key, final float value, final boolean isCommit) {
        getSp().put(key, value, isCommit);
    }

    /**
     * get float value from shared_prefs with default value -1
     * @param key          The key.
     * @return the float value
     */
    public static float getFloat(final String key) {
        // A missing key returns -1f, which is indistinguishable from a stored -1f.
        return getFloat(key, -1f);
    }

    /**
     * get float value from shared_prefs
     * @param key          The key.
     * @param defaultValue The default value.
     * @return the float value
     */
    public static synchronized float getFloat(final String key, final float defaultValue) {
        return getSp().getFloat(key, defaultValue);
    }

    /**
     * put boolean value into shared_prefs with default true commit status
     * @param key   The key.
     * @param value The value.
     */
    public static void put(final String key, final boolean value) {
        // Boolean writes commit by default.
        put(key, value, true);
    }

    /**
     * put boolean value into shared_prefs
     * @param key    The key.
     * @param value  The value.
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void put(final String key, final boolean value, final boolean isCommit) {
        getSp().put(key, value, isCommit);
    }

    /**
     * get boolean value from shared_prefs with default value false
     * @param key          The key.
     * @return the boolean value
     */
    public static boolean getBoolean(final String key) {
        // A missing key returns false; use contains() to tell it apart from a stored false.
        return getBoolean(key, false);
    }

    /**
     * get boolean value from shared_prefs
     * @param key          The key.
     * @param defaultValue The default value.
     * @return the boolean value
     */
    public static synchronized boolean getBoolean(final String key, final boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    /**
     * 存储Set<String>
     * @param key   The key.
     * @param value The value.
     */
    public static void put(final String key, final Set<String> value) {
        // Set writes commit by default.
        put(key, value, true);
    }

    /**
     * 存储Set<String>
     * @param key          The key.
     * @param value The value.
     * @param commit  True to commit, false to apply
     */
    public static synchronized void put(String key, Set<String> value, boolean commit) {
        getSp().put(key, value, commit);
    }

    /**
     * 获取Set<String>
     * @param key          The key.
     * @return the string set
     */
    public static Set<String> getStringSet(String key) {
        // A missing key returns Collections.emptySet(), which is immutable; copy it before adding
        // to it.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * 获取Set<String>
     * @param key          The key.
     * @param defaultValue The default value.
     * @return the string set
     */
    public static synchronized Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getSp().getStringSet(key, defaultValue);
    }

    /**
     * get all values from shared_prefs
     * @return the values of shared_prefs
     */
    public static synchronized Map<String, ?> getAll() {
        return getSp().getAll();
    }

    /**
     * check if shared_prefs contains the specified key
     * @param key  The key.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static synchronized boolean contains(String key) {
        return getSp().contains(key);
    }

    /**
     * remove the shared_prefs whose key is specified one with default true commit status
     * @param key  The key.
     */
    public static void remove(final String key) {
        // Removal commits by default.
        remove(key, true);
    }

    /**
     * remove the shared_prefs whose key is specified one
     * @param key    The key.
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void remove(final String key, final boolean isCommit) {
        getSp().remove(key, isCommit);
    }

    /**
     * clear all shared_prefs with default true commit status
     */
    public static void clear() {
        clear(true);
    }

    /**
     * clear all shared_prefs
     * @param isCommit True to commit, false to apply
     */
    public static synchronized void clear(final boolean isCommit) {
        // Removes every key in the app-named file, including keys not written through this class.
        getSp().clear(isCommit);
    }
}
