package com.rendator.common.view.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A single row of the adapter's cells, rebuilt whenever the adapter's data changes. With a
 * flexible divider the cells keep their own width and the gaps share the rest; otherwise the
 * cells share the width and the gaps are fixed.
 */
public class TableLayout extends LinearLayout {

    private TableAdapter<?> mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCells();
        }

        @Override
        public void onInvalidated() {
            layoutCells();
        }
    };

    public TableLayout(Context context) {
        this(context, null);
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TableAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(TableAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        layoutCells();
    }

    private void layoutCells() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        boolean flexible = mAdapter.isDividerFlexible();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                addView(divider, flexible ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LayoutParams(mAdapter.getDividerWidth(), LayoutParams.MATCH_PARENT));
            }
            View cell = mAdapter.getView(i, null, this);
            addView(cell, flexible ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
