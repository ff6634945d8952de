/*
 * Factory helpers that build ProgressDialog instances without showing them, so callers must call
 * show() and dismiss the dialog themselves.
 */
package com.rendator.android.common2;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    public static ProgressDialog createProgressDialog(Context c, String title, String body, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(c);
        dialog.setTitle(title);
        dialog.setMessage(body);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Same as createProgressDialog, but with a fixed Chinese title and message, and the dialog
     * always cancelable.
     */
    public static ProgressDialog createDefaultProgressDialog(Context c) {
        ProgressDialog dialog = new ProgressDialog(c);
        dialog.setTitle("提示");
        dialog.setMessage("处理中");
        dialog.setCancelable(true);
        return dialog;
    }
}
