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
        if (name == null) {
            name = DEFAULT_NAME;
        }
        PrefsHelper p = new PrefsHelper();
        p.name = name;
        return p;
    }

    public <T> T get(Context ct, String k, T v) {
        SharedPreferences p = ct.getSharedPreferences(name, Context.MODE_PRIVATE);
        Object vv = null;
        if (v instanceof String) vv = p.getString(k, (String) v);
        else if (v instanceof Integer) vv = p.getInt(k, (Integer) v);
        else if (v instanceof Boolean) vv = p.getBoolean(k, (Boolean) v);
        else if (v instanceof Float) vv = p.getFloat(k, (Float) v);
        else if (v instanceof Long) vv = p.getLong(k, (Long) v);
        return vv == null ? v : (T) vv;
    }

    public void clear(Context ct) {
        SharedPreferences p = ct.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    public boolean contains2(Context ct, String k) {
        SharedPreferences p = ct.getSharedPreferences(name, Context.MODE_PRIVATE);
        return p.contains(k);
    }

    public Map<String, ?> getAll3(Context ct) {
        SharedPreferences p = ct.getSharedPreferences(name, Context.MODE_PRIVATE);
        return p.getAll();
    }

    public void remove(Context ct, String k) {
        SharedPreferences p = ct.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.remove(k);
        EditorCompat.apply(editor);
    }

    public void put(Context ct, String k, Object v) {
        SharedPreferences p = ct.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        if (v instanceof String) editor.putString(k, (String) v);
        else if (v instanceof Integer) editor.putInt(k, (Integer) v);
        else if (v instanceof Boolean) editor.putBoolean(k, (Boolean) v);
        else if (v instanceof Float) editor.putFloat(k, (Float) v);
        else if (v instanceof Long) editor.putLong(k, (Long) v);
        else editor.putString(k, v.toString());
        EditorCompat.apply(editor);
    }

    private static class EditorCompat {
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
