package com.rendator.common.network.api.internal;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retry policy for retryWhen: a request that failed on the network (an IOException, such as a
 * refused connection or a timeout) is resubscribed after a delay, up to a number of times; any
 * other error, and the last network error, is passed on.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int mMaxRetries;
    private final long mRetryDelayMillis;
    private int mRetryCount;

    public RetryWithDelay() {
        this(2, 1000);
    }

    public RetryWithDelay(int maxRetries, long retryDelayMillis) {
        this.mMaxRetries = maxRetries;
        this.mRetryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (throwable instanceof IOException && ++mRetryCount <= mMaxRetries) {
                    return Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
