/*
 * Shows and hides a loading indicator. The DEFAULT instance forwards both calls to a
 * DialogPlusHolder whose dialog is a progress-bar loading dialog.
 */
package com.rendator.common.intergation.listener;

import android.app.Activity;

import com.rendator.common.utils.Utils;
import com.rendator.common.view.dialog.DialogManager;
import com.rendator.common.view.dialog.DialogPlus;
import com.rendator.common.view.dialog.DialogPlusHolder;

public interface LoadingListener {

    void showLoading();

    void hideLoading();

    LoadingListener DEFAULT = new LoadingListener() {
        // Built once, when DEFAULT is first created, from whatever activity
        // Utils.getCurrentActivity() returns at that moment; every later call reuses this same
        // holder.
        DialogPlusHolder mDialogPlusHolder = new DialogPlusHolder(Utils.getCurrentActivity()) {
            @Override
            protected DialogPlus createDialog(Activity activity) {
                return DialogManager.createProgressbarLoadingDialog(activity);
            }
        };

        @Override
        public void showLoading() {
            mDialogPlusHolder.showLoading();
        }

        @Override
        public void hideLoading() {
            mDialogPlusHolder.hideLoading();
        }
    };
}
