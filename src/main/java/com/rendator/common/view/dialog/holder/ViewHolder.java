package com.rendator.common.view.dialog.holder;

import android.view.View;

/**
 * Dialog content given as a view, or as a layout to inflate.
 */
public class ViewHolder implements Holder {

    private final int mLayoutId;
    private final View mView;

    public ViewHolder(int layoutId) {
        this.mLayoutId = layoutId;
        this.mView = null;
    }

    public ViewHolder(View view) {
        this.mLayoutId = 0;
        this.mView = view;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public View getView() {
        return mView;
    }
}
