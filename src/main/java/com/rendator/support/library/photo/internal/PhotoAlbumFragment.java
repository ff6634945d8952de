/*
 * A headless fragment that runs a picker session. openPhoto calls onStart and requests storage
 * permission, the permission listener opens the picker, and onActivityResult reads the chosen
 * URIs. In the open flow those URIs go straight to onSuccess and then onCompleted. In the upload
 * flow each URI is compressed, uploaded and its file deleted. Two atomic counters track successes
 * and finished items, so that onCompleted and hiding the loading indicator happen once all
 * mAlbumSize items are done. An empty selection reports a failure and then completes.
 */
package com.rendator.support.library.photo.internal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.updownloader.Updownloader;
import com.rendator.common.network.updownloader.strategy.LoaderListener;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.FileUtils;
import com.rendator.common.utils.PermissionUtils;
import com.rendator.common.utils.UriUtils;
import com.rendator.support.data.integration.upload.QCloudUploader;
import com.rendator.support.thirdparty.luban.LubanAgent;
import com.rendator.support.thirdparty.zhihu.MatisseAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import top.zibin.luban.OnCompressListener;

public class PhotoAlbumFragment extends Fragment {


    /**
     * The active builder; mOpenBuilder or mOpenAndUploadBuilder holds the same object cast to its
     * flow's type.
     */
    private Builder mBuilder;
    private OpenBuilder mOpenBuilder;
    private UploadBuilder mOpenAndUploadBuilder;

    /**
     * Counts items whose compression failed or whose upload finished; reaching mAlbumSize triggers
     * doCompleted.
     */
    private AtomicInteger mUploadedCompletedCount = new AtomicInteger(0);

    /**
     * Running count of successes, whose incremented value becomes UploadResponse's completed
     * count. With three successful uploads the responses carry 1, 2 and 3, in the order they
     * finish.
     */
    private AtomicInteger mUploadedSuccessCount = new AtomicInteger(0);

    private int mAlbumSize = 0;

    public void setBuilder(Builder builder) {
        this.mBuilder = builder;
        if(mBuilder instanceof OpenBuilder) {
            this.mOpenBuilder = (OpenBuilder) mBuilder;
        } else if(mBuilder instanceof UploadBuilder) {
            this.mOpenAndUploadBuilder = (UploadBuilder) mBuilder;
        }
        // Both counters restart at zero because the same tagged fragment is reused for each open.
        this.mUploadedSuccessCount.set(0);
        this.mUploadedCompletedCount.set(0);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MatisseAgent extracts the selection for this request, and a result that EmptyUtils
        // judges empty takes the failure branch.
        List<Uri> selectResult = MatisseAgent.getSelectedResult(requestCode, resultCode, data);
        if(!EmptyUtils.isEmpty(selectResult)) {//选择图片成功
            if(mBuilder instanceof OpenBuilder) {
                doOpenSuccess(selectResult);
                doCompleted();
            } else if(mBuilder instanceof UploadBuilder) {
                // The upload flow waits to call onCompleted until checkUploadCompledted has
                // counted every item.
                upload(selectResult);
            }
        } else {//选择图片失败
            doFailure(ResponseError.create("没选择照片"));
            doCompleted();
        }
    }

    private void upload(List<Uri> uris) {
        doShowLoading();
        // Set before any compression starts, so the completion check compares against the whole
        // batch. Picking 3 photos fires doCompleted when the third item finishes, in whatever
        // order they finish.
        this.mAlbumSize = uris.size();
        for(Uri uri : uris) {
            doCompressImage(uri);
        }
    }

    private void doStart() {
        // An exception thrown by the listener's onStart is swallowed, so openPhoto still goes on
        // to request permission.
        try {
            mBuilder.getPhotoListener().onStart();
        } catch (Exception e) {
        }
    }

    private void doOpenSuccess(List<Uri> uris) {
        mOpenBuilder.getPhotoListener().onSuccess(uris);
    }

    private void doOpenAndUploadSuccess(UploadResponse response) {
        // An exception thrown by onSuccess is swallowed, so the upload's onCompleted still deletes
        // the file and counts the item.
        try {
            mOpenAndUploadBuilder.getPhotoListener().onSuccess(response);
        } catch (Exception e) {

        }
    }

    private void doFailure(ResponseError responseError) {
        mBuilder.getPhotoListener().onFailure(responseError);
    }

    /**
     * The loading indicator is hidden only when an upload builder with a loading listener is set.
     */
    private void doCompleted() {
        mBuilder.getPhotoListener().onCompleted();
        doHideLoading();
    }

    private void doShowLoading() {
        if(mOpenAndUploadBuilder != null && mOpenAndUploadBuilder.getLoadingListener() != null)
            mOpenAndUploadBuilder.getLoadingListener().showLoading();
    }

    private void doHideLoading() {
        if(mOpenAndUploadBuilder != null && mOpenAndUploadBuilder.getLoadingListener() != null)
            mOpenAndUploadBuilder.getLoadingListener().hideLoading();

    }

    private void doCompressImage(Uri uri) {
        // Turns the picked URI into a file path, because compression works on a File.
        final String oldPath = UriUtils.uri2FileForImage(getContext(), uri);
        LubanAgent.compress(new File(oldPath), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file goes straight to upload; the item is counted in the upload's
                // onCompleted, not here.
                doUploadImage(file);
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression never reaches upload, so it is counted here, or the batch
                // total could not be reached.
                doFailure(ResponseError.create(e));
                checkUploadCompledted();
            }
        });
    }

    private void doUploadImage(final File file) {
        Updownloader.upload(new QCloudUploader(), file.getAbsolutePath())
                .setLoaderListener(new LoaderListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        doOpenAndUploadSuccess(new UploadResponse(response, mUploadedSuccessCount.incrementAndGet()));
                    }

                    @Override
                    public void onFailure(ResponseError responseError) {
                        doFailure(responseError);
                    }

                    @Override
                    public void onCompleted() {
                        // The file returned by compression is deleted after every upload, whatever
                        // the outcome, and then the item is counted.
                        FileUtils.delete(file);
                        checkUploadCompledted();
                    }
                })
                .execute();
    }

    private void checkUploadCompledted() {
        // The equality test fires doCompleted once, on the item that brings the count exactly to
        // mAlbumSize.
        if(mUploadedCompletedCount.incrementAndGet() == mAlbumSize) {
            doCompleted();
        }
    }

    public void openPhoto() {
        doStart();
        // The permission result goes to PhotoPermissionListener, which opens the picker when
        // permission is granted.
        PermissionUtils.requestPermission(new PhotoPermissionListener(this), new RxPermissions(this), PermissionUtils.PERMISSION_WRITE_AND_READ);
    }

    /**
     * These four lifecycle overrides call super and then report the event to
     * SensorsDataAutoTrackHelper for automatic analytics tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
