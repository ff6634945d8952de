package com.fentenor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表渲染策略
 */
public interface ListRenderStrategy {
    /**
     * 渲染列表项
     */
    void renderItem(Activity activity, ViewGroup listView, RenderConfig renderConfig);

    /**
     * 设置滚动监听
     */
    void setupScrollListener(ViewGroup listView);

    /**
     * 是否支持该列表视图
     */
    boolean isSupported(View androidListView);
}
