/*
 * Renders merged change and click rules onto the visible rows of an AbsListView, and swaps in a
 * proxy adapter after a short delay. renderItem brackets its work with the shared render state.
 * While the adapter is not yet a proxy, it schedules AdapterSwitcher.swizzleListViewAdapter on the
 * main thread. It calls renderListValues, which applies RenderItem paths through
 * ViewRenderUtils.renderListView and StatPath paths through bindViewClick. setupScrollListener
 * attaches one AbsListScrollListener per list, so a scroll coming to rest calls
 * AdhocManager.refresh.
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;
import com.ixtario.ad.util.Logger2;

public class AbsListViewRenderImpl implements ListRenderStrategy {
    /**
     * Bound to the main looper, so the delayed swizzle runs on the UI thread whichever thread
     * called renderItem.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last swizzle task scheduled, so a new renderItem within the 100 ms window cancels
     * it and only the latest one runs.
     */
    private Runnable pendingRunnable = null;

    @Override
    public boolean isSupported(View androidListView) {
        return androidListView != null && androidListView instanceof AbsListView;
    }

    @Override
    public void renderItem(Activity activity, final ViewGroup androidListView, RenderConfig renderConfig) {
        RenderManager.getInstance().getRenderState().beginRender();
        if (!AdapterSwitcher.isProxyAdapter((AbsListView) androidListView)) {
            Logger2.logLongError("AbsListViewRenderImpl", "swizzleViewAdapter -------- ");
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }
            pendingRunnable = null;
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    AdapterSwitcher.swizzleListViewAdapter(activity, (AbsListView) androidListView, renderConfig);
                    if (!AdhocManager.getInstance().isEditing()) {
                        renderListValues(androidListView, renderConfig.getChanges(), renderConfig.getRules());
                    }
                }
            };
            // The swizzle waits 100 ms, and the runnable re-reads isEditing when it runs, so a
            // mode change during the delay decides whether values are written again after the
            // adapter swap.
            mainHandler.postDelayed(pendingRunnable, 100);
            // While the adapter is not a proxy and editing is off, values are written now and
            // again by the delayed task; once the adapter is a proxy, renderItem writes values
            // only in editing mode.
            if (!AdhocManager.getInstance().isEditing()) {
                renderListValues(androidListView, renderConfig.getChanges(), renderConfig.getRules());
            }
        }
        if (AdhocManager.getInstance().isEditing()) {
            renderListValues(androidListView, renderConfig.getChanges(), renderConfig.getRules());
        }
        RenderManager.getInstance().getRenderState().endRender();
    }

    @Override
    public void setupScrollListener(ViewGroup androidListView) {
        if (!isSupported(androidListView)) {
            return;
        }
        AbsListView absListView = (AbsListView) androidListView;
        Object old = ClickTagResolver.getScrollListener(absListView);

        // 已经设置了 滚动事件，说明已经设置了监听器
        if (old != null) {
            return;
        }
        //将滚动监听器保存到整个listView上
        ClickTagResolver.setScrollListener(absListView, new AbsListScrollListener());
    }

    /**
     * 根据规则设置 absListView 子元素的值
     *
     * @param androidListView           待设置值的 absListView
     * @param itemChangePaths           ItemChangePath 集合
     * @param itemScrollViewPaths       itemScrollPath 集合
     */
    public void renderListValues(ViewGroup androidListView, List<RenderItem> itemChangePaths, List<StatPath> itemScrollViewPaths) {

        // 判断上层调用者是否合法
        if (!isSupported(androidListView)) {
            return;
        }
        AbsListView absListView = (AbsListView) androidListView;

        // AbsListView keeps children only for the rows on screen, so child index equals row minus
        // firstVisible: with firstVisible 5 and lastVisible 9, row 7 maps to getChildAt(2) and row
        // 12 is skipped.
        int firstVisible = absListView.getFirstVisiblePosition();
        int lastVisible = absListView.getLastVisiblePosition();
        // 只处理可见范围内的列表项
        RowSortInfo sortData;
        if (itemChangePaths != null) {
            for (int i = 0; i < itemChangePaths.size(); i++) {
                RenderItem functionPath = itemChangePaths.get(i);
                // RowSortInfo gives the row this path targets; a row outside the visible range is
                // skipped in this pass.
                sortData = RowSortInfo.fromViewPath(functionPath);
                PropertyItem[] valueParams = functionPath.getProperties();
                if (valueParams != null) {
                    for (PropertyItem valueParam : valueParams) {
                    }
                }
                if (sortData.getRow() >= firstVisible && sortData.getRow() <= lastVisible) {
                    View listChildView = absListView.getChildAt(sortData.getRow() - firstVisible);
                    for (int j = 0; j < absListView.getChildCount(); j++) {
                        Logger2.logLongError("AbsListViewRenderImpl", "setListValue -------- absListView child view = "
                                + j + "////name = " + absListView.getChildAt(j).getClass().getName());
                    }
                    ViewRenderUtils.renderListView(listChildView, functionPath, sortData);
                }
            }
        }
        // Click rules use the same visible-row mapping; bindViewClick then walks the remaining
        // path positions inside the row view and attaches a tracked click listener.
        if (itemScrollViewPaths != null) {
            for (int i = 0; i < itemScrollViewPaths.size(); i++) {
                StatPath functionPath = itemScrollViewPaths.get(i);
                sortData = RowSortInfo.fromViewPath(functionPath);
                if (sortData.getRow() >= firstVisible && sortData.getRow() <= lastVisible) {
                    View listChildView = absListView.getChildAt(sortData.getRow() - firstVisible);
                    ViewRenderUtils.bindViewClick(listChildView, functionPath, sortData);
                }
            }
        }
    }
}
