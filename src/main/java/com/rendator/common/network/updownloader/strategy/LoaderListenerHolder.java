/*
 * Wraps a LoaderListener so a strategy can report start, failure and success from whatever thread
 * it runs on. Each handle method hands the callback to TaskQueue.mainPost instead of calling it
 * directly. Failure and success are each followed by onCompleted in the same posted task. Any
 * exception a callback throws is turned into a ResponseError and passed to the global API error
 * handler rather than reaching the strategy.
 */
package com.rendator.common.network.updownloader.strategy;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.utils.Utils;
import com.rendator.common.utils.task.TaskQueue;

public class LoaderListenerHolder<T> {
    private LoaderListener<T> mListener;
    public LoaderListenerHolder(LoaderListener listener) {
        this.mListener = listener;
    }

    public void handleStart() {
        // A null listener makes every handle method a no-op, so strategies may call them
        // unconditionally.
        if (mListener == null) {
            return;
        }
        TaskQueue.mainPost(new Runnable() {
            @Override
            public void run() {
                try {
                    mListener.onStart();
                } catch (Exception e) {
                    GlobalConfig.get().getApiResponseErrorListener().handleError(Utils.getApp(), ResponseError.create(e));
                }
            }
        });
    }

    public void handleFailure(final ResponseError error) {
        if (mListener == null) {
            return;
        }
        TaskQueue.mainPost(new Runnable() {
            @Override
            public void run() {
                try {
                    mListener.onFailure(error);
                    // onCompleted runs only if onFailure returned normally; if onFailure throws,
                    // onCompleted is skipped.
                    mListener.onCompleted();
                } catch (Exception e) {
                    GlobalConfig.get().getApiResponseErrorListener().handleError(Utils.getApp(), ResponseError.create(e));
                }
            }
        });
    }

    public void handleSuccess(final T response) {
        if (mListener == null) {
            return;
        }
        TaskQueue.mainPost(new Runnable() {
            @Override
            public void run() {
                try {
                    mListener.onSuccess(response);
                    mListener.onCompleted();
                } catch (Exception e) {
                    GlobalConfig.get().getApiResponseErrorListener().handleError(Utils.getApp(), ResponseError.create(e));
                }

            }
        });
    }
}
