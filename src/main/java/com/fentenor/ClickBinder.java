/*
 * Binds tracking names to clickable views on a page. dispatchBindings checks its inputs, marks a
 * render as started, walks the paths through bindEvents, then marks the render as ended. Each path
 * is resolved to a view by ViewRenderUtils.findTargetView from the root view and the path's
 * positions. The view that ClickFinder.findClickView returns for it is then tagged with the path's
 * stat key through ClickTagResolver.
 */
package com.fentenor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * 设置单击事件标识类
 */
public class ClickBinder {

    /**
     * 绑定单击事件标识
     * @param triggerView 待绑定的视图
     * @param path 路径信息
     * @param activity 当前Activity
     */
    private void bindClickAction(View triggerView, StatPath path, Activity activity) {
        // findTargetView can come back empty for a path; that path is dropped without stopping the
        // rest of the loop.
        if (triggerView == null) {
            return;
        }
        ClickTagResolver.bindTrackName(ClickFinder.findClickView(triggerView, null), path.getStatKey());
    }

    /**
     * 绑定视图事件
     * @param pageName 页面名
     * @param paths 路径信息集合
     * @param rootView 根视图
     */
    private void bindEvents(String pageName, List<StatPath> paths, View rootView) {
        Activity activity = RenderManager.getInstance().getCurrentActivity();
        for (int i = 0; i < paths.size(); i++) {
            StatPath path = paths.get(i);
            // Null entries and paths with a row set are passed over, so only the other paths get a
            // click binding here.
            if ((path == null) || path.isRowSet()) {
                continue;
            }

            View triggerView = ViewRenderUtils.findTargetView(pageName, rootView, path.getPositions());
            bindClickAction(triggerView, path, activity);
        }
    }

    /**
     * 分发绑定页面内控件事件
     * @param pageName 页面名
     * @param rootView 根视图
     * @param paths 路径信息
     */
    final void dispatchBindings(String pageName, View rootView, List<StatPath> paths) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if ((paths == null) || paths.isEmpty()) {
            return;
        }
        // markRenderEnded is reached only when bindEvents returns normally.
        RenderManager.getInstance().markRenderStarted();
        bindEvents(pageName, paths, rootView);
        RenderManager.getInstance().markRenderEnded();
    }

}
