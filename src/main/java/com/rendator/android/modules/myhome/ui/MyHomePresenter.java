/*
 * Links the home screen's view to MyHomeService. Each presenter method builds a request, runs it
 * through ApiClient.call, and sends the result back through the matching View callback on
 * mRootView. The background update runs in two stages: first a photo is picked and uploaded
 * through PhotoAlbum, and only if the upload succeeds is the returned URL sent to the service.
 * footprint and getIMReminderMessage only start their requests; they report nothing back to the
 * view. mService must be set before any request method runs.
 */
package com.rendator.android.modules.myhome.ui;

import com.google.gson.JsonObject;
import com.rendator.android.common2.NotificationChecker;
import com.rendator.android.netdata.FollowedResp;
import com.rendator.android.modules.myhome.model.MyHomeReq;
import com.rendator.android.modules.myhome.model.MyHomeResp;
import com.rendator.android.modules.myhome.model.MyHomeService;
import com.rendator.android.modules.myhome.model.info.MyInfo;
import com.rendator.android.modules.myhome.model.info.TradeEvaluationInfo;
import com.rendator.common.base.mvp.BasePresenter;
import com.rendator.common.base.mvp.scope.ActivityScope;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.support.library.photo.PhotoAlbum;
import com.rendator.support.library.photo.internal.UploadListener;
import com.rendator.support.library.photo.internal.UploadResponse;

import timber.log.Timber;

/**
 * 文件描述：我的首页
 */
@ActivityScope
public class MyHomePresenter extends BasePresenter<MyHomeContract.View> implements MyHomeContract.Presenter{

    /**
     * Not set by the constructor. MyHomePresenter_Factory sets it right after construction, so
     * calling a request method before that throws a NullPointerException.
     */
    MyHomeService mService;

    public MyHomePresenter(MyHomeContract.View rootView){
        super(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getMyInfo(String userId) {
        // Wraps userId in a MyInfoReq. On success the response data goes to onMyInfoSuccess
        // unchecked, so the view may get null. On failure only the error message goes to the view.
        ApiClient.call(mService.getMyInfo(new MyHomeReq.MyInfoReq(userId)),
                new ApiSubscriber<ApiResponse<MyInfo>>(new ApiCallback<ApiResponse<MyInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<MyInfo> response) {
                        mRootView.onMyInfoSuccess(response.getData());
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        mRootView.onMyInfoFailure(error.getMessage());
                    }
                }, mRootView)
        );
    }

    @Override
    public void follow(String userId) {
        ApiClient.call(mService.follow(new MyHomeReq.FollowReq(userId)),
                new ApiSubscriber<ApiResponse<FollowedResp>>(new ApiCallback<ApiResponse<FollowedResp>>() {
                    @Override
                    public void onSuccess(ApiResponse<FollowedResp> response) {
                        // If the data is empty, neither onFollowSuccess nor onFollowFailure is
                        // called, and the notification prompt is skipped as well. The prompt runs
                        // only after a non-empty follow result has reached the view.
                        if (!EmptyUtils.isEmpty(response.getData())) {
                            mRootView.onFollowSuccess(response.getData());
                            NotificationChecker.INSTANCE.promptIfDisabled();
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        mRootView.onFollowFailure(error.getMessage());
                    }
                }, mRootView)
        );
    }

    @Override
    public void updateBackgroundImageFromAlbum() {
        // Gets the activity from the view to build the upload listener. open() starts the album,
        // and everything after that happens in the listener's callbacks.
        PhotoAlbum.from(new UploadListener(mRootView.getAttachActivity()) {
            @Override
            public void onSuccess(UploadResponse response) {
                // Runs only after the upload succeeds. The uploaded access URL is wrapped in a
                // SetBackgroundReq, so a failed upload never reaches the service.
                ApiClient.call(MyHomePresenter.this.mService.setBackgroundImage(new MyHomeReq.SetBackgroundReq(response.getAccessUrl())),
                        new ApiSubscriber<ApiResponse<MyHomeResp.SetBackgroundResp>>(new ApiCallback<ApiResponse<MyHomeResp.SetBackgroundResp>>() {
                            @Override
                            public void onSuccess(ApiResponse<MyHomeResp.SetBackgroundResp> setBackgroundResponse) {
                                // Passes the uploaded URL from the outer response, since the
                                // set-background reply is never read.
                                MyHomePresenter.this.mRootView.onUpdateAvatarSuccess(response.getAccessUrl());
                            }

                            @Override
                            public void onFailure(ResponseError error) {
                                // A failure to save the background and a failure to upload both
                                // end in the same onUpdateAvatarFailure call, so the view cannot
                                // tell which stage failed.
                                MyHomePresenter.this.mRootView.onUpdateAvatarFailure();
                            }
                        }));
            }

            @Override
            public void onFailure(ResponseError error) {
                MyHomePresenter.this.mRootView.onUpdateAvatarFailure();
            }

        }).open();
    }

    @Override
    public void footprint(String userId) {
        // Sends the request and ignores the result: the success handler is empty and no failure
        // handler is given here, so the view never hears back.
        ApiClient.call(mService.footprint("", userId),
                new ApiSubscriber<ApiResponse<JsonObject>>(new ApiCallback<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(ApiResponse<JsonObject> response) {
                    }
                }));
    }

    @Override
    public void getIMReminderMessage(String userId) {
        ApiClient.call(mService.getIMReminderMessage(userId),
                new ApiSubscriber<ApiResponse<JsonObject>>(new ApiCallback<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(ApiResponse<JsonObject> response) {
                        // Logs on success, and nothing is passed to the view.
                        Timber.d("onSuccess", new Object[0]);
                    }
                }));
    }

    @Override
    public void getTradeEvaluationInfo(String userId) {
        // Only success is handled here. The response data goes to onGetTradeEvaluationInfoSuccess
        // unchecked, and the contract has no failure callback for this request.
        ApiClient.call(mService.getTradeEvaluationInfo(userId),
                new ApiSubscriber<ApiResponse<TradeEvaluationInfo>>(new ApiCallback<ApiResponse<TradeEvaluationInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<TradeEvaluationInfo> response) {
                        mRootView.onGetTradeEvaluationInfoSuccess(response.getData());
                    }
                }, mRootView));
    }
}
