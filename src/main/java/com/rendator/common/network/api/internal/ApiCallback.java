package com.rendator.common.network.api.internal;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.utils.Utils;

/**
 * Result of one API call, on the main thread. T is the response type, usually ApiResponse<X>.
 */
public interface ApiCallback<T> {

    void onSuccess(T t);

    /**
     * A failed envelope or a failed request. By default the global error listener shows it.
     */
    default void onFailure(ResponseError e) {
        GlobalConfig.get().getApiResponseErrorListener().handleError(Utils.getApp(), e);
    }

    /**
     * Runs after onSuccess or onFailure.
     */
    default void onCompleted() {
    }
}
