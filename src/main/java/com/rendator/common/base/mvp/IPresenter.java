package com.rendator.common.base.mvp;

/**
 * @description IPrsenter顶层接口
 */

public interface IPresenter {
    /**
     * 在框架中 {@link BasePresenter} 构造时默认会调用 {@link IPresenter#onStart()}
     */
    void onStart();

    /**
     * 在框架中 {@link MvpBaseActivity#onDestroy()} 时默认会调用 {@link IPresenter#onDestroy()}
     */
    void onDestroy();
}
