/*
 * Wraps another RecyclerView scroll listener, forwarding both callbacks to it when one is set, and
 * asks AdhocManager to refresh whenever scrolling stops.
 */
package com.fentenor;

import android.support.v7.widget.RecyclerView;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerView.OnScrollListener delegate;

    public void setDelegate(RecyclerView.OnScrollListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
        // Only the idle state refreshes, after the delegate has run; onScrolled never does, so
        // refresh is not repeated on each scrolled frame.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            AdhocManager.getInstance().refresh();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if (delegate != null) {
            delegate.onScrolled(view, dx, dy);
        }
    }

}
