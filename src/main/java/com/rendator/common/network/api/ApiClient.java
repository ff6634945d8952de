/*
 * Static entry point for network requests. call subscribes a request Observable through the shared
 * retry and threading chain, and observer returns that chain without subscribing. getService and
 * clearAll pass straight through to the Retrofit and HTTP client managers.
 */
package com.rendator.common.network.api;

import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.network.api.internal.RetryWithDelay;
import com.rendator.common.network.okhttp.HttpClient;
import com.rendator.common.network.retrofit.RetrofitManager;
import com.rendator.common.network.retrofit.domain.RetrofitDomainManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ApiClient {

    public static <T extends ApiResponse> Disposable call(Observable<T> api,
                                                          ApiSubscriber<T> subscriber) {
        // With no retry policy given, each call gets its own new RetryWithDelay.
        return call(api, new RetryWithDelay(), subscriber);
    }

    public static <T extends ApiResponse> Disposable call(Observable<T> api,
                                                          RetryWithDelay retry,
                                                          ApiSubscriber<T> subscriber) {
        return ApiDelegate.call(api, retry, subscriber);
    }

    public static <T extends ApiResponse> Observable<T> observer(Observable<T> api) {
        // Each observer call without a policy also gets its own new RetryWithDelay.
        return observer(api, new RetryWithDelay());
    }

    public static <T extends ApiResponse> Observable<T> observer(Observable<T> api,
                                                                 RetryWithDelay retry) {
        // The returned Observable does nothing until something subscribes to it.
        return ApiDelegate.observer(api, retry);
    }

    public static <T> T getService(Class<T> clazz) {
        // Services come from the RetrofitManager singleton, so this needs no setup of its own
        // here.
        return RetrofitManager.get().getService(clazz);
    }

    public static void clearAll() {
        RetrofitManager.get().clearAll();
        RetrofitDomainManager.get().clearAll();
        HttpClient.clear();
    }
}
