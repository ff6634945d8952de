/*
 * Renderer for ordinary views whose extra revert step looks for the nearest list ancestor of the
 * reverted view. findListParent climbs the parent chain until it meets an AbsListView, or a
 * RecyclerView when RecyclerViewChecker reports support. applyExtra then hands that container to
 * both reset helpers, and each helper acts only on its own container type. The skip rule is the
 * inherited one.
 */
package com.fentenor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import com.ixtario.ad.util.Logger2;

/**
 * 一般视图的渲染类
 */
public class NormalViewRenderer extends ViewRenderer {

    /**
     * 默认构造器
     */
    public NormalViewRenderer() {
        Logger2.logLongError("RenderNormalView", "RenderNormalView -------- init");
    }

    /**
     * 获取列表父容器
     * @param view View
     * @return 父容器ViewGroup
     */
    private ViewGroup findListParent(View view) {
        // Recursion ends at a null view, at a parent that is null or not a ViewGroup, or at the
        // first list container. Only an ancestor is ever returned, never the view passed in.
        if (view == null) {
            return null;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return null;
        }
        if (!(viewParent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) viewParent;
        if (parent instanceof AbsListView) {
            return parent;
        }
        // The availability check comes first, so the RecyclerView instanceof test is evaluated
        // only when RecyclerViewChecker allows it.
        if (RecyclerViewChecker.isRecyclerViewAvailable() &&
                (parent instanceof RecyclerView)) {
            return parent;
        }
        return findListParent(parent);
    }

    /**
     * 处理ListView容器
     * @param container 视图容器
     */
    private void resetListView(ViewGroup container) {
        if (!(container instanceof AbsListView)) {
            return;
        }
        if (ClickTagResolver.findItemClickListener((AbsListView) container) == null) {

        }
    }

    /**
     * 处理RecyclerView容器
     * @param container 视图容器
     */
    private void resetRecyclerView(ViewGroup container) {
        if (!RecyclerViewChecker.isRecyclerViewAvailable()) {
            return;
        }
        if (!(container instanceof RecyclerView)) {
            return;
        }
        // Reached only for a RecyclerView ancestor; the handling itself belongs to
        // ClickTagResolver.processRecyclerView.
        ClickTagResolver.processRecyclerView((RecyclerView) container);
    }

    /**
     * 校验是否需要更新
     * @param targetView 待渲染的View
     * @param change     变更项
     * @return true：不需要更新 或 false：需要更新
     */
    @Override
    boolean skipsUpdate(View targetView, PropertyItem change) {
        return super.skipsUpdate(targetView, change);
    }

    /**
     * 执行额外步骤
     * @param data 已存的原始数据
     */
    @Override
    void applyExtra(RevertData data) {
        // Only revert data flagged as needing a revert goes on to the list-ancestor lookup.
        if (!data.isNeedsRevert()) {
            return;
        }
        View targetView = data.getView();
        ViewGroup listParent = findListParent(targetView);
        if (listParent == null) {
            return;
        }
        // Both helpers are called: a ListView ancestor passes only the first one's type check, and
        // a RecyclerView passes only the second one's.
        resetListView(listParent);
        resetRecyclerView(listParent);
    }

}
