package com.rendator.common.view.dialog.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Dialog content shown as a vertical list.
 */
public class ListHolder<T extends RecyclerView.Adapter> extends BaseListHolder {

    public ListHolder(T adapter) {
        super(adapter);
    }
}
