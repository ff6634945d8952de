/*
 * Handles the storage permission result for a PhotoAlbumFragment. When permission is granted, it
 * opens the picker with the builder's MIME types and max count. A plain denial shows a toast
 * asking the user to enable storage permission in settings. A denial with "never ask again" shows
 * a dialog whose positive button opens this app's system settings page. Neither denial path calls
 * the builder's listener.
 */
package com.rendator.support.library.photo.internal;

import android.app.Dialog;
import android.net.Uri;
import android.provider.Settings;

import com.rendator.common.utils.ActivityUtils;
import com.rendator.common.utils.PermissionUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.common.view.dialog.DialogBackgroundView;
import com.rendator.common.view.dialog.DialogManager;
import com.rendator.support.thirdparty.zhihu.MatisseAgent;

import java.util.List;

class PhotoPermissionListener implements PermissionUtils.RequestPermissionListener {

    private PhotoAlbumFragment mFragment;

    public PhotoPermissionListener(PhotoAlbumFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onRequestPermissionSuccess() {
        // Reads the MIME types and max count from the builder that the fragment received through
        // setBuilder.
        MatisseAgent.startActivity(mFragment,
                mFragment.getBuilder().getMineTypes(),
                mFragment.getBuilder().getMaxCount());
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {
        ToastUtils.showShort("请前往设置打开存储权限");
    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
        DialogManager.newBuilder(mFragment.getContext())
                .setTitle("权限提示")
                .setMessage("请前往设置打开存储权限才能访问您的照片哦")
                .setPositiveButton("前往设置", new DialogBackgroundView.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Uri.fromParts with the "package" scheme and this app's package name
                        // points the settings action at this app's details page.
                        ActivityUtils.startActivityByAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mFragment.getContext().getPackageName(), null));
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogBackgroundView.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Only closes the dialog; the picker is not opened.
                        dialog.dismiss();
                    }
                })
                .show();

    }

}
