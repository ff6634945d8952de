package com.fentenor;

import android.widget.AbsListView;

/**
 * Base of the SDK's list scroll listeners: the app's own listener, which ours replaces on the
 * list, is kept here and called first.
 */
public class BaseScrollListener {
    protected AbsListView.OnScrollListener delegate;

    public void setDelegate(AbsListView.OnScrollListener delegate) {
        this.delegate = delegate;
    }
}
