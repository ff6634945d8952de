/*
 * Footer section adapter whose rows are created and bound by a supplied IndexableAdapter, so
 * footer items look and bind like that adapter's own items.
 */
package com.rendator.common.view.indexrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class SimpleFooterAdapter<T extends IndexableEntity>
        extends IndexableFooterAdapter<T> {

    /**
     * Stored without a null check, so a null delegate fails at the first create or bind call.
     */
    private IndexableAdapter<T> mAdapter;

    public SimpleFooterAdapter(IndexableAdapter<T> mAdapter, String suspensionTag,
                                 String suspensionTitle, List<T> datas) {
        super(suspensionTag, suspensionTitle, datas);
        this.mAdapter = mAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return mAdapter.onCreateContentViewHolder(parent);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder realHolder, T originalData, boolean isPositive) {
        mAdapter.onBindContentViewHolder(realHolder, originalData, isPositive);
    }

    /**
     * Same fixed view type that the header adapter returns.
     */
    @Override
    public int getItemViewType() {
        return Integer.MAX_VALUE;
    }
}
