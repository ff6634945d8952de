/*
 * Applies one shared chain to API Observables. Requests run on the RxJava IO scheduler, failures
 * go through a RetryWithDelay via retryWhen, and results arrive on the Android main thread. call
 * adds subscribing with an ApiSubscriber and returns that subscriber as the Disposable.
 */
package com.rendator.common.network.api;

import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.network.api.internal.RetryWithDelay;
import com.rendator.common.utils.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

class ApiDelegate {

    private ApiDelegate() {
    }

    public static <T extends ApiResponse> Disposable call(Observable<T> api,
                                                          RetryWithDelay retry,
                                                          ApiSubscriber<T> subscriber) {
        // Rejects a null subscriber before any request is built or subscribed.
        Preconditions
                .checkNotNull(subscriber, "subscriber can't be null");
        return observer(api, retry).subscribeWith(subscriber);
    }

    public static <T extends ApiResponse> Observable<T> observer(Observable<T> api,
                                                                 RetryWithDelay retry) {
        Preconditions.checkNotNull(api, "api can't be null");
        // A null retry falls back to a new default RetryWithDelay, so callers may pass null.
        return api.compose(
                newTransfermer(retry == null ? new RetryWithDelay() : retry));
    }

    private static <T extends ApiResponse> ObservableTransformer<T, T> newTransfermer(final RetryWithDelay retry) {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> api) {
                // subscribeOn fixes where the request runs, so a resubscription from retryWhen
                // still runs it on the IO scheduler. observeOn comes last, so only the delivered
                // results and final errors move to the main thread.
                return api
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<T, Observable<T>>() {
                            @Override
                            public Observable<T> apply(T response) {
                                // Re-emits each response unchanged, so this flatMap passes values
                                // straight through.
                                return Observable.just(response);
                            }
                        })
                        .retryWhen(retry)
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
