/*
 * Callbacks a DialogPlus listener receives for show, dismiss, cancel and back-key events.
 */
package com.rendator.common.view.dialog;

import android.app.Dialog;

/**
 * Lifecycle of a DialogPlus.
 */
public interface OnDialogListener {

    void onShow(Dialog dialog);

    void onDismiss(Dialog dialog);

    void onCancel(Dialog dialog);

    void onKeyBack(Dialog dialog);
}
