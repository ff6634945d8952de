package com.rendator.common.view.dialog;

import android.app.Activity;

/**
 * Keeps one dialog for an activity, made on first show by createDialog.
 */
public abstract class DialogPlusHolder {

    private Activity mActivity;
    private DialogPlus mDialog;

    public DialogPlusHolder(Activity activity) {
        this.mActivity = activity;
    }

    protected abstract DialogPlus createDialog(Activity activity);

    /**
     * Shows the dialog unless it is showing or the activity is gone.
     */
    public void showLoading() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = createDialog(mActivity);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes the dialog and lets go of it and of the activity.
     */
    public void destroy() {
        hideLoading();
        mDialog = null;
        mActivity = null;
    }
}
