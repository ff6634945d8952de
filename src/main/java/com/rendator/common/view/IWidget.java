package com.rendator.common.view;

import android.util.AttributeSet;

/**
 * view 需要实现的接口
 */

public interface IWidget {


    /**
     * 初始化views
     */
    void initViews();

    /**
     * 根据属性进行设置
     * @param attris
     */
    void initAttrs(AttributeSet attris);

    /**
     * 设置回调接口
     */
    void initListeners();


}
