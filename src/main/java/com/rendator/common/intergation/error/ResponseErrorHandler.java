/*
 * Lets callers decide how a ResponseError is shown; the DEFAULT instance just shows the error's
 * message as a short toast.
 */
package com.rendator.common.intergation.error;

import android.content.Context;

import com.rendator.common.utils.ToastUtils;

public interface ResponseErrorHandler {

    /**
     * 默认处理
     */
    ResponseErrorHandler DEFAULT = new ResponseErrorHandler() {
        @Override
        public void handleError(Context context, ResponseError e) {
            ToastUtils.showShort(e.getMessage());
        }
    };

    void handleError(Context context, ResponseError e);
}
