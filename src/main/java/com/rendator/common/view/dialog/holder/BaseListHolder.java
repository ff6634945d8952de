package com.rendator.common.view.dialog.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Dialog content shown as a list of the adapter's items.
 */
public abstract class BaseListHolder implements Holder {

    private final RecyclerView.Adapter mAdapter;

    protected BaseListHolder(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }
}
