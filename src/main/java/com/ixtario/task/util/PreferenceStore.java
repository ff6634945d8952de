/*
 * Wraps one named SharedPreferences file, opened in private mode, and reads, writes, removes or
 * clears typed values in it. forName chooses the file and uses the default name when given null.
 * Each method looks up the preferences from the Context passed in. Writes go through EditorCompat,
 * which uses apply when Editor declares it and commit otherwise.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 使用SharedPreference存储本地数据
 */
public class PreferenceStore {
    private static final String DEFAULT_NAME = "kiipu";
    private String prefName = DEFAULT_NAME;

    public static PreferenceStore forName(String prefName) {
        if (prefName == null) {
            prefName = DEFAULT_NAME;
        }
        PreferenceStore store = new PreferenceStore();
        store.prefName = prefName;
        return store;
    }

    /**
     * 获取本地SharePreferences的键值对数据
     *
     * @param context      应用上下文
     * @param key      键
     * @param defaultValue 查询失败时返回的默认值
     * @param <T>          返回类型
     * @return 指定键返回的值
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Context context, String key, T defaultValue) {
        // The type of defaultValue selects the getter, e.g. getValue(ctx, "n", 0) calls getInt and
        // returns an Integer. A null default or any type other than String, Integer, Boolean,
        // Float or Long skips every getter. A stored value of a different type makes the typed
        // getter throw ClassCastException.
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Object value = null;
        if (defaultValue instanceof String) {
            value = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        }
        // A value left null because no getter ran falls back to defaultValue.
        return (T) (value == null ? defaultValue : value);
    }

    /**
     * 清空SharedPreferences数据
     *
     * @param context 应用上下文
     */
    public void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }

    public boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public Map<String, ?> getAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getAll();
    }

    public void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    /**
     * Any type other than the five handled ones is stored as its toString() text, so reading it
     * back needs a String default. A null value throws NullPointerException at toString.
     */
    public void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    private static class EditorCompat {
        /**
         * Resolved once, when EditorCompat is first used; it is null when Editor has no apply
         * method.
         */
        private static final Method               applyMethod = findApplyMethod();

        private static Method findApplyMethod()
        {
            try
            {
                Class[] classes = {};
                return SharedPreferences.Editor.class.getMethod("apply",classes);
            }
            catch(NoSuchMethodException ex)
            {

            }
            return null;
        }
        /**
         * 优先使用apply提交，失败时使用commit
         *
         * @param editor SharedPreferences.Edit对象
         */
        public static void applyEditor(SharedPreferences.Editor editor)
        {
            try
            {
                // After a successful apply the method returns. A reflection failure falls through
                // to commit.
                if (applyMethod != null)
                {
                    applyMethod.invoke(editor);
                    return;
                }
            }
            catch (IllegalArgumentException e) {}
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }
}
