/*
 * Wraps SharedPreferences files that are private to the app, with one cached wrapper per file name
 * and typed accessors by key. getInstance normalises the name, then returns the cached wrapper or
 * creates one in a static map guarded by the class lock. Every write goes through save, which
 * applies in the background by default or commits at once when isCommit is true. Utils.init must
 * have run before the first instance is created.
 */
package com.rendator.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences by file name; one instance per name. Writes apply unless isCommit is true.
 */
public final class SPUtils {

    /**
     * File name used when getInstance gets a null, empty or whitespace-only name, so getInstance()
     * and getInstance("  ") return the same instance.
     */
    private static final String DEFAULT_NAME = "spUtils";
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final SharedPreferences mSp;

    private SPUtils(String name) {
        mSp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("");
    }

    /**
     * A blank name means the default file.
     */
    public static synchronized SPUtils getInstance(String name) {
        if (name == null || name.trim().isEmpty()) {
            name = DEFAULT_NAME;
        }
        // The class lock on this method keeps two threads from each creating a wrapper for the
        // same name, so each name maps to one instance.
        SPUtils sp = SP_UTILS_MAP.get(name);
        if (sp == null) {
            sp = new SPUtils(name);
            SP_UTILS_MAP.put(name, sp);
        }
        return sp;
    }

    /**
     * commit blocks until the data is written, and its boolean result is dropped here. apply
     * updates memory at once and writes to disk in the background.
     */
    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        save(mSp.edit().putString(key, value), isCommit);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        save(mSp.edit().putInt(key, value), isCommit);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean isCommit) {
        save(mSp.edit().putLong(key, value), isCommit);
    }

    public void put(String key, float value) {
        put(key, value, false);
    }

    public void put(String key, float value, boolean isCommit) {
        save(mSp.edit().putFloat(key, value), isCommit);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        save(mSp.edit().putBoolean(key, value), isCommit);
    }

    public void put(String key, Set<String> value, boolean isCommit) {
        save(mSp.edit().putStringSet(key, value), isCommit);
    }

    /**
     * A missing key reads back as an empty string, not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mSp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mSp.getStringSet(key, defaultValue);
    }

    /**
     * The returned view is read-only, so any attempt to change it throws
     * UnsupportedOperationException.
     */
    public Map<String, ?> getAll() {
        return Collections.unmodifiableMap(mSp.getAll());
    }

    public boolean contains(String key) {
        return mSp.contains(key);
    }

    public void remove(String key, boolean isCommit) {
        save(mSp.edit().remove(key), isCommit);
    }

    public void clear(boolean isCommit) {
        save(mSp.edit().clear(), isCommit);
    }
}
