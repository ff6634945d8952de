package com.rendator.common.intergation.listener;

import com.rendator.common.intergation.error.ResponseError;

/**
 * 任务类异步请求监听
 */
public interface TaskListener<T> {

    /**
     * 开始任务
     */
    void onStart();

    /**
     * 任务结束，可能是成功也可能是失败
     */
    void onCompleted();

    /**
     * 任务成功
     */
    void onSuccess(T result);

    /**
     * 任务失败
     */
    void onFailure(ResponseError responseError);
}
