/*
 * Merges row paths for list views and hands each merged group to ListRenderManager, which picks
 * the rendering strategy by the list's type.
 */
package com.fentenor;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * AndroidListView 渲染器
 */
public class DataListRenderer extends BaseListRenderer {
    /**
     * 列表渲染管理器
     */
    private ListRenderManager renderManager;

    public DataListRenderer(ListRenderManager renderManager) {
        this.renderManager = renderManager;
    }

    public void renderData(String currentActivityName, List<RenderItem> itemChangePaths, List<StatPath> itemScrollViewPaths, View currentView) {
        // Merged groups build up across calls and are emptied only when RenderDataManager reports
        // new data; that data is then marked old, so the next call keeps merging.
        if (RenderDataManager.getInstance().hasNewData()) {
            clearMergeData();
            RenderDataManager.getInstance().markOld();
        }
        mergeDataList(itemChangePaths);
        mergeDataList(itemScrollViewPaths);
        applyMergeData(currentActivityName, currentView);
    }

    @Override
    protected boolean renderMergedEntry(RenderConfig renderConfig, String currentActivityName, View view) {
        // Changes are preferred for locating the list, with rules as the fallback; the first
        // path's positions are used to find the list for the whole group.
        List<? extends ViewPath> list = renderConfig.getChanges();
        if (list == null || list.isEmpty()) {
            list = renderConfig.getRules();
        }

        if (list != null && !list.isEmpty()) {
            View listView = findListView(currentActivityName, list.get(0).getPositions(), view);
            if (listView instanceof ViewGroup) {
                // 根据adapterView 类型选择不同的策略渲染
                renderManager.handleDataItem((ViewGroup) listView, renderConfig);
            } else {
                return false;
            }
        }
        // Always false, so applyMergeData goes on to every group.
        return false;
    }
}
