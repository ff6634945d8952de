/*
 * Chooses between an AbsListView strategy and a RecyclerView strategy for a list view, and runs
 * it. handleDataItem first installs the scroll listener, then renders the RenderConfig for the
 * current activity. It catches any Throwable, so a rendering error does not reach the caller.
 */
package com.fentenor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.ixtario.ad.util.Logger2;

/**
 * 列表渲染管理
 */
public class ListRenderManager {
    private ListRenderStrategy absListRenderer;
    private ListRenderStrategy recyclerRenderer;

    /**
     * The AbsListView strategy is asked first; null means neither strategy supports the view, and
     * handleDataItem then does nothing.
     */
    private ListRenderStrategy selectRenderer(ViewGroup androidListView) {
        if (absListRenderer.isSupported(androidListView)) {
            return absListRenderer;
        } else if (recyclerRenderer.isSupported(androidListView)) {
            return recyclerRenderer;
        } else {
            return null;
        }
    }

    public ListRenderManager(ListRenderStrategy absListRenderer, ListRenderStrategy recyclerRenderer) {
        this.absListRenderer = absListRenderer;
        this.recyclerRenderer = recyclerRenderer;
    }

    public static ListRenderManager create() {
        ListRenderStrategy absListRenderer = new AbsListViewRenderImpl();
        ListRenderStrategy recyclerRenderer = new RecyclerViewRenderImpl();
        return new ListRenderManager(absListRenderer, recyclerRenderer);
    }
    public void handleDataItem(ViewGroup androidListView, RenderConfig renderConfig) {
        Logger2.logLongError("ListRenderManager", "handleDataItem: ");
        try {
            ListRenderStrategy renderer = selectRenderer(androidListView);
            if (renderer == null) {
                return;
            }
            // Installed before rendering, and only once per view, since both strategies return
            // early when a listener is already attached.
            renderer.setupScrollListener(androidListView);
            // The activity is read from RenderManager at call time, and the strategies pass it on
            // to the delayed adapter swizzle.
            Activity activity = RenderManager.getInstance().getCurrentActivity();
            if (renderConfig.getChanges() != null) {
                Logger2.logLongError("ListRenderManager", "handleDataItem --------"
                                + " change size =  " + renderConfig.getChanges().size());
            } else {
                Logger2.logLongError("ListRenderManager", "handleDataItem -------- change is empty.  ");
            }
            if (renderConfig.getRules() != null) {
                Logger2.logLongError("ListRenderManager", "handleDataItem --------"
                                + " stat size =  " + renderConfig.getRules().size());
            } else {
                Logger2.logLongError("ListRenderManager", "handleDataItem -------- stat is empty.  ");
            }

            renderer.renderItem(activity, androidListView, renderConfig);
        } catch (Throwable throwable) {
            Logger2.logThrowable(throwable);
        }
    }
}
