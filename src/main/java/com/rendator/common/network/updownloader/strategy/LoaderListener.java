/*
 * Base result callback for transfers. Start and completion do nothing by default, and failures go
 * to the app-wide API error handler unless a subclass overrides onFailure.
 */
package com.rendator.common.network.updownloader.strategy;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.listener.TaskListener;
import com.rendator.common.utils.Utils;

public abstract class LoaderListener<T> implements TaskListener<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onFailure(ResponseError error) {
        GlobalConfig.get().getApiResponseErrorListener().handleError(Utils.getApp(), error);
    }
}
