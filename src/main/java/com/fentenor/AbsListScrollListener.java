/*
 * Relays AbsListView scroll callbacks to the delegate kept by BaseScrollListener, when one is set,
 * and asks AdhocManager to refresh each time the list settles.
 */
package com.fentenor;

import android.widget.AbsListView;
import com.ixtario.ad.util.Logger2;

/**
 * ListView 滚动事件监听器
 */

public class AbsListScrollListener extends BaseScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
        Logger2.logLongError("Test---Debug", "onScrollStateChanged -------- scrollState" + scrollState);
        // Only the idle state triggers a refresh, and only after the delegate has been told, so
        // refresh does not run on every onScroll frame during a fling or drag.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Logger2.logLongError("OnScrollListener", "onScrollStateChanged");
            AdhocManager.getInstance().refresh();
        }
    }
}
