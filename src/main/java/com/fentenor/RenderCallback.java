package com.fentenor;

import android.view.View;

import java.util.List;

/**
 * 数据更新用户通知接口
 */
public interface RenderCallback {

    /**
     * 响应场景渲染数据更新
     * @param activityName 页面名字
     * @param changeList 服务端下发的数据
     * @param clickList 服务端下发的事件绑定数据
     * @param rootView 根视图
     */
    void onRender(String activityName, List<RenderItem> changeList, List<StatPath> clickList, View rootView);

    /**
     * 响应调试图层渲染重置事件
     */
    void onRenderReset();

    /**
     * 响应场景视图内控件绑定事件
     * @param pageName 页面名字
     * @param rootView 根视图
     * @param rules 需绑定的内容
     */
    void onBindRules(String pageName, View rootView, List<StatPath> rules);

    /**
     * 响应视图数据变更
     * @param pageName 页面名字
     * @param rootView 根视图
     * @param changeList 服务端下发的数据
     */
    void onViewChanged(String pageName, View rootView, List<RenderItem> changeList);

}
