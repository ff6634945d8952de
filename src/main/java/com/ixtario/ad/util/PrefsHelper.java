/*
 * Wraps one named SharedPreferences file in private mode and reopens it by name on every call.
 * Typed get and put pick the accessor from the runtime type of the default value or of the value
 * being stored. Writes go through EditorCompat, which calls Editor.apply by reflection when the
 * platform has it and falls back to commit otherwise.
 */
package com.ixtario.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsHelper {
    private static final String DEFAULT_NAME = "kiipu";

    private String name = DEFAULT_NAME;

    public static PrefsHelper forName(String name) {
        // A null name selects the default file name, so forName(null) and a plain new PrefsHelper
        // share the same storage.
        if (name == null) {
            name = DEFAULT_NAME;
        }
        PrefsHelper helper = new PrefsHelper();
        helper.name = name;
        return helper;
    }

    public <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Object stored = null;
        // The class of defaultValue picks the getter, so a null default or an unsupported type
        // such as Double reads nothing and returns the default. If the key holds a different type
        // than the default, the SharedPreferences getter throws ClassCastException.
        if (defaultValue instanceof String) stored = prefs.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer) stored = prefs.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Boolean) stored = prefs.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Float) stored = prefs.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Long) stored = prefs.getLong(key, (Long) defaultValue);
        // Because the getter matches the default's class, the unchecked cast yields a value of
        // that same class.
        return stored == null ? defaultValue : (T) stored;
    }

    public void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    public boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public Map<String, ?> getAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getAll();
    }

    public void remove(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Types other than the five supported ones are stored as their toString text, so a Double
        // that is put comes back as a String. The value must not be null, since that branch calls
        // value.toString().
        if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value.toString());
        EditorCompat.apply(editor);
    }

    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used. Null means apply is absent, so every
         * write uses commit.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() { // Prepared to find the proper apply Method
            try {
                @SuppressWarnings({"rawtypes", "unchecked"})
                Method applyMethod = SharedPreferences.Editor.class.getMethod("apply");
                return applyMethod;
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            // Reflection errors fall through to commit, so the edit is still saved, synchronously
            // in that case.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }
}
