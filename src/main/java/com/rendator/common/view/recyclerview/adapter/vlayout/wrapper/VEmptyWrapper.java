package com.rendator.common.view.recyclerview.adapter.vlayout.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rendator.common.view.recyclerview.adapter.vlayout.VBaseAdapter;

/**
 * Shows an empty view in place of a VBaseAdapter's items while it has none, filling the list's
 * height so the view's content can centre itself.
 */
public class VEmptyWrapper extends VHeaderFooterWrapper {

    public VEmptyWrapper(VBaseAdapter<?> innerAdapter) {
        super(innerAdapter);
    }

    @Override
    protected RecyclerView.LayoutParams createEmptyLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
