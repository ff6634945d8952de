package com.rendator.common.network.api.internal;

import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.listener.LoadingListener;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands an ApiResponse to its callback: a successful envelope goes to onSuccess, a failed one or
 * a request error to onFailure, and onCompleted follows either. A loading listener, if given, is
 * shown from subscription until the call ends.
 */
public class ApiSubscriber<T extends ApiResponse> extends DisposableObserver<T> {

    private final ApiCallback<T> mCallback;
    private final LoadingListener mLoadingListener;

    public ApiSubscriber(ApiCallback<T> callback) {
        this(callback, null);
    }

    public ApiSubscriber(ApiCallback<T> callback, LoadingListener loadingListener) {
        this.mCallback = callback;
        this.mLoadingListener = loadingListener;
    }

    @Override
    protected void onStart() {
        if (mLoadingListener != null) {
            mLoadingListener.showLoading();
        }
    }

    @Override
    public void onNext(T response) {
        if (response.isSuccess()) {
            mCallback.onSuccess(response);
        } else {
            ResponseError error = response.getError();
            if (error == null) {
                error = ResponseError.create("请求失败");
            }
            mCallback.onFailure(error);
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        mCallback.onFailure(e instanceof ResponseError ? (ResponseError) e : ResponseError.create(e));
        mCallback.onCompleted();
    }

    @Override
    public void onComplete() {
        hideLoading();
        mCallback.onCompleted();
    }

    private void hideLoading() {
        if (mLoadingListener != null) {
            mLoadingListener.hideLoading();
        }
    }
}
