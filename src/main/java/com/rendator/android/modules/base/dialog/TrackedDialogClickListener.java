/*
 * Wraps a dialog click listener so that each click first goes to the wrapped listener, if there is
 * one, and is then reported to Sensors Data's dialog auto-tracking. attachTo watches the dialog's
 * decor view and drops the wrapped listener when the window is detached. After that, clicks are
 * still tracked but no longer forwarded.
 */
package com.rendator.android.modules.base.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class TrackedDialogClickListener implements DialogInterface.OnClickListener {
    public static TrackedDialogClickListener create(DialogInterface.OnClickListener listener) {
        return new TrackedDialogClickListener(listener);
    }

    private DialogInterface.OnClickListener listener;

    private TrackedDialogClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        // Tracking runs even when listener is null, including after the dialog's window has been
        // detached.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * addOnWindowAttachListener needs API 18. The dialog must already have a window, because
     * getWindow() is used without a null check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void attachTo(final Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {

            }

            @Override
            public void onWindowDetached() {
                //dialog被移除 直接将需要持有的listener置空
                listener = null;
            }
        });
    }
}
