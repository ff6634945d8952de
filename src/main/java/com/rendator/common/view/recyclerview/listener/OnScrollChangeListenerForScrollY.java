/*
 * Watches a RecyclerView's vertical scroll offset and calls a hook each time the offset crosses a
 * fixed threshold. Scroll-state changes and scroll steps both run the same check, and a callback
 * fires only when the side has changed since the last check.
 */
package com.rendator.common.view.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

public abstract class OnScrollChangeListenerForScrollY extends RecyclerView.OnScrollListener {

    private float pivotScrollY;
    /**
     * Starts false, so a list already at or past the pivot fires acrossBelowPivot on its first
     * check; with a pivot of 0 or less that happens at once.
     */
    private boolean isBelow = false;

    /**
     * @param pivotScrollY 界定值，在过界时执行回调
     */
    public OnScrollChangeListenerForScrollY(float pivotScrollY) {
        this.pivotScrollY = pivotScrollY;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        handleCallback(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        handleCallback(recyclerView);
    }

    private void handleCallback(RecyclerView recyclerView) {
        boolean newIsBelow = isBelow(recyclerView);
        if (isBelow != newIsBelow) {//状态有改变
            isBelow = newIsBelow;
            if (isBelow) {
                // Called when the offset reaches or passes the pivot; acrossAbovePivot is called
                // when it drops back under it.
                acrossBelowPivot();
            } else {
                acrossAbovePivot();
            }
        }
    }


    /**
     * 是否超过界定值
     */
    private boolean isBelow(RecyclerView recyclerView) {
        // With pivotScrollY 200, an offset of 150 gives false and 250 gives true, which fires
        // acrossBelowPivot once.
        return Math.abs(recyclerView.computeVerticalScrollOffset()) >= pivotScrollY;
    }

    /**
     * 超越向下
     */
    public abstract void acrossBelowPivot();

    /**
     * 超越向上
     */
    public abstract void acrossAbovePivot();
}
