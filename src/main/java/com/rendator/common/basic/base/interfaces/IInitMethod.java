/*
 * Screen setup steps: content layout id, title bar, data, view lookup and view values.
 */
package com.rendator.common.basic.base.interfaces;

/**
 * desc  : 初始化方法抽出
 */
public interface IInitMethod {
    int getContentViewId();

    void initTitleBar();

    void initData();

    void findViews();

    void setViewsValue();
}
