package com.rendator.common.view.table;

import android.view.ViewGroup;

import com.rendator.common.view.adapter.BaseListAdapter;

import java.util.List;

/**
 * The cells of a TableLayout, one per item, and the width of the gap between two cells: a size
 * in pixels, or MATCH_PARENT to share the free width equally between the gaps.
 */
public abstract class TableAdapter<T> extends BaseListAdapter<T> {

    private int mDividerWidth;

    public TableAdapter(List<T> data, int itemLayoutId) {
        super(data, itemLayoutId);
    }

    public void setDividerWidth(int dividerWidth) {
        this.mDividerWidth = dividerWidth;
        notifyDataSetChanged();
    }

    public int getDividerWidth() {
        return mDividerWidth;
    }

    boolean isDividerFlexible() {
        return mDividerWidth == ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
