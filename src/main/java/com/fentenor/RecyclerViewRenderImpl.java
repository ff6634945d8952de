/*
 * Renders merged change and click rules onto the visible items of a RecyclerView. While the
 * adapter is not yet a proxy, it schedules RecyclerAdapterSwitcher.swizzle 100 ms later on the
 * main thread. renderItem brackets its work with the shared render state and always applies values
 * at once through renderListValues, which maps each rule's row to a laid-out child.
 * setupScrollListener attaches one RecyclerScrollListener per view.
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import com.ixtario.ad.util.Logger2;

public class RecyclerViewRenderImpl implements ListRenderStrategy {
    /**
     * Main-looper handler, so the delayed swizzle runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void renderItem(final Activity activity, final ViewGroup androidListView, RenderConfig renderConfig) {
        RenderManager.getInstance().getRenderState().beginRender();
        if (!RecyclerAdapterSwitcher.isProxyAdapter((RecyclerView) androidListView)) {
            // No earlier post is cancelled here, so several renders within 100 ms each queue a
            // swizzle; renderListValues below runs whether or not editing is on.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerAdapterSwitcher.swizzle(activity, (RecyclerView) androidListView, renderConfig);
                }
            }, 100);// 延迟处理
        }
        renderListValues(androidListView, renderConfig.getChanges(), renderConfig.getRules());
        RenderManager.getInstance().getRenderState().endRender();
    }

    @Override
    public boolean isSupported(View androidListView) {
        // RecyclerViewChecker is asked before the instanceof test, and && stops at the first
        // false, so when that check fails the view is never tested against RecyclerView.
        return androidListView != null && RecyclerViewChecker.isRecyclerViewAvailable() && androidListView instanceof RecyclerView;
    }

    @Override
    public void setupScrollListener(ViewGroup androidListView) {
        // Casts without calling isSupported; ListRenderManager calls this only after selecting
        // this strategy for the view.
        Logger2.logLongError("RecyclerViewRenderImpl", "setOnScrollerListener -------- ");
        // add scroll listener
        RecyclerView recyclerView = (RecyclerView) androidListView;
        Object old = ClickTagResolver.getScrollListener(recyclerView);
        // 如果当前listView 已经设置了scrollListener，退出
        if (old != null) {
            return;
        }
        // 设置 scrollListener
        ClickTagResolver.setScrollListener(recyclerView, new RecyclerScrollListener());
    }

    /**
     * 根据规则设置 recyclerView 子元素的值
     *
     * @param androidListView           recyclerView实例
     * @param itemChangePaths           ItemChangePath 集合
     * @param itemScrollViewPaths       itemScrollPath 集合
     */
    public void renderListValues(ViewGroup androidListView, List<RenderItem> itemChangePaths, List<StatPath> itemScrollViewPaths) {
        if (!isSupported(androidListView)) {
            return;
        }
        Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- ");
        RecyclerView recyclerView = (RecyclerView) androidListView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager no positions can be read, so nothing is rendered.
        if (layoutManager == null) {
            Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- layoutManager is null");
            return;
        }
        Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- layoutManager = " + layoutManager.getClass().getName());

        int firstVisible = ViewUtils.getFirstRecyclerPosition(recyclerView);
        int lastVisible = ViewUtils.getLastRecyclerPosition(recyclerView);
        Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- first_visiable = " + firstVisible);
        Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- last_visiable = " + lastVisible);
        // If ViewUtils.isInvalidId flags either visible position, the whole pass is skipped.
        if (ViewUtils.isInvalidId(firstVisible) || ViewUtils.isInvalidId(lastVisible)) {
            return;
        }

        RowSortInfo sortData;
        if (itemChangePaths != null) {
            for (int i = 0; i < itemChangePaths.size(); i++) {
                Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- changing position = " + i);
                RenderItem functionPath = itemChangePaths.get(i);
                sortData = RowSortInfo.fromViewPath(functionPath);
                Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- row = " + sortData.getRow());
                // Child index is row minus firstVisible: with firstVisible 10 and lastVisible 14,
                // row 12 uses getChildAt(2) and row 15 is skipped.
                if (sortData.getRow() >= firstVisible && sortData.getRow() <= lastVisible) {
                    View listChildView = recyclerView.getChildAt(sortData.getRow() - firstVisible);
                    // A null child is only logged: renderListView then walks from null,
                    // findChildView returns null at each step, and renderView returns early on a
                    // null target.
                    if (listChildView == null) {
                        Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- childAt is null");
                    } else {
                        Logger2.logLongError("RecyclerViewRenderImpl", "setListValue -------- childAt is not null");
                    }
                    ViewRenderUtils.renderListView(listChildView, functionPath, sortData);
                }
            }
        }
        if (itemScrollViewPaths != null) {

            for (int i = 0; i < itemScrollViewPaths.size(); i++) {
                StatPath functionPath = itemScrollViewPaths.get(i);
                sortData = RowSortInfo.fromViewPath(functionPath);
                // Click rules use the same mapping; for a null child, walkToClickTarget returns
                // null and setViewClicked returns without binding.
                if (sortData.getRow() >= firstVisible && sortData.getRow() <= lastVisible) {
                    View listChildView = recyclerView.getChildAt(sortData.getRow() - firstVisible);
                    ViewRenderUtils.bindViewClick(listChildView, functionPath, sortData);
                }
            }
        }
    }
}
