package com.rendator.common.view.dialog.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Dialog content shown as a grid with a number of columns.
 */
public class GridHolder extends BaseListHolder {

    private final int mColumn;

    public GridHolder(RecyclerView.Adapter adapter, int column) {
        super(adapter);
        this.mColumn = column;
    }

    public int getColumn() {
        return mColumn;
    }
}
