/*
 * Builds DialogPlus dialogs from DialogBuilder settings and, through one shared instance, tracks
 * the dialog most recently started by show. show can dismiss the tracked dialog first, then
 * registers a dismiss listener that clears the tracking field only if it still points at that same
 * dialog. This way a late dismiss of an older dialog does not forget a newer one. Both loading
 * dialogs share one layout and differ only in overlay colour.
 */
package com.rendator.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.rendator.common.R;

/**
 * Makes DialogPlus dialogs and shows them one at a time.
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * The last dialog started by show, or null once that dialog is dismissed.
     */
    private DialogPlus mShowing;

    private DialogManager() {
    }

    public static DialogManager get() {
        return INSTANCE;
    }

    public static DialogBuilder newBuilder(Context context) {
        return DialogBuilder.build(context);
    }

    public static DialogPlus createDialog(DialogBuilder builder) {
        return new DialogPlus(builder);
    }

    /**
     * A loading spinner alone on a clear overlay; it cannot be cancelled.
     */
    public static DialogPlus createGifLoadingDialog(Activity activity) {
        return createLoadingDialog(activity, R.color.transparent);
    }

    /**
     * A loading spinner on a dimmed overlay; it cannot be cancelled.
     */
    public static DialogPlus createProgressbarLoadingDialog(Activity activity) {
        return createLoadingDialog(activity, R.color.translucent);
    }

    /**
     * The content wraps at the centre on a transparent card, and the builder is set to not
     * cancelable.
     */
    private static DialogPlus createLoadingDialog(Activity activity, int overlayColor) {
        return newBuilder(activity)
                .setContentLayoutId(R.layout.common_dialog_loading)
                .setLayoutWithWrapContent()
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(overlayColor)
                .setBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
    }

    /**
     * Shows the builder's dialog as its mode says; FIRST_AND_CLEAR_SHOW closes the one showing.
     */
    public void show(DialogBuilder builder) {
        // In any other mode the showing dialog stays open, and mShowing is simply replaced by the
        // new one.
        if (builder.getModel() == DialogMode.FIRST_AND_CLEAR_SHOW && mShowing != null) {
            mShowing.dismiss();
        }
        final DialogPlus dialog = createDialog(builder);
        builder.addDialogListener(new OnDialogListener() {
            @Override
            public void onShow(Dialog d) {
            }

            @Override
            public void onDismiss(Dialog d) {
                if (mShowing == dialog) {
                    mShowing = null;
                }
            }

            @Override
            public void onCancel(Dialog d) {
            }

            @Override
            public void onKeyBack(Dialog d) {
            }
        });
        mShowing = dialog;
        dialog.show();
    }
}
