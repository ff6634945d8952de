/*
 * Pins a TextView to a fixed text: whenever the text changes outside the visual editor, the
 * watcher writes its stored text back. hasWatcher reads the TextView's private listener list by
 * reflection to find a watcher already attached, and can detach it.
 */
package com.fentenor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import com.ixtario.ad.util.Logger2;

public class TextSyncWatcher implements TextWatcher {

    public TextView view;
    public String text;

    public TextSyncWatcher(String text, TextView view) {
        this.text = text;
        this.view = view;
    }

    /**
     * 判断 AdhocTextWatcher 是否添加
     * @param view View
     * @param remove true 移除
     * @return true 已经添加
     */
    public static boolean hasWatcher(TextView view, boolean remove) {
        if(view == null) return false;
        Field listenersField = null;
        try {
            // If the field cannot be found, it stays null and the method reports no watcher; any
            // error during the scan below ends the same way.
            listenersField = ReflectUtils2.getField(view.getClass(), "mListeners", "android.widget.TextView");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (listenersField != null) {
            try {
                Object value = ReflectUtils2.getFieldValue(listenersField, view);
                if (value == null) {
                    return false;
                }
                //noinspection unchecked
                for (Object item : (List<Object>) value) {
                    if (item instanceof TextSyncWatcher) {
                        if (remove) {
                            view.removeTextChangedListener((TextWatcher) item);
                        }
                        // The scan stops at the first match, so with remove set only one watcher
                        // is detached, even if several were added.
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger2.logLongError("AdhocTextWatcher", "onTextChanged: " + s.toString());
        // Returns while the editor is enabled, or when the text already matches, as it does after
        // the write-back below.
        if (VisualEditor.isEnabled()) return;
        if (s.toString().equals(text)) return;
        // The watcher detaches itself around setText so that the write-back does not re-enter
        // onTextChanged.
        view.removeTextChangedListener(this);
        view.setText(text);
        view.addTextChangedListener(this);
    }
}
