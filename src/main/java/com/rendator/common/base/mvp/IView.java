/*
 * View contract for MVP screens: loading feedback from LoadingListener, messages, the hosting
 * activity, and callbacks for a successful or failed response.
 */
package com.rendator.common.base.mvp;

import com.rendator.common.base.BaseActivity;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.listener.LoadingListener;

public interface IView extends LoadingListener {

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 获取所依附的 Activity
     */
    BaseActivity getAttachActivity();

    void onSuccess(Object o);

    void onFailure(ResponseError error);
}
