/*
 * Adapter observer that, after every change notification, toggles an XRecyclerView between its
 * empty view and its list.
 */
package com.rendator.common.view.recyclerview;

import android.support.v7.widget.RecyclerView;

public class XDataObserver extends RecyclerView.AdapterDataObserver {
    private XRecyclerView recyclerView;

    public XDataObserver(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        update();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        update();
    }

    @Override
    public void onChanged() {
        super.onChanged();
        update();
    }

    /**
     * Checks the whole item count rather than the changed range, so removing the last row (count 1
     * to 0) shows the empty view and any insert into an empty list shows the list again. The
     * XRecyclerView must already have an adapter when notifications arrive.
     */
    private void update() {
        if (recyclerView.getAdapter().getItemCount() == 0) {
            recyclerView.showEmpty();
        } else {
            recyclerView.showRecycler();
        }
    }
}
