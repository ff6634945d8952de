/*
 * Stacks a RecyclerView, a centred text view and a progress bar in one FrameLayout, and show()
 * makes exactly one of them visible. Layout managers and decorations pass straight to the inner
 * RecyclerView. setAdapter registers an XDataObserver on the new adapter and detaches it from the
 * previous adapter.
 */
package com.rendator.common.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A RecyclerView with an empty view and a progress view in its place: one of the three shows at
 * a time, and the adapter's changes switch between list and empty view by themselves.
 */
public class XRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final TextView mEmptyView;
    private final ProgressBar mProgressView;
    /**
     * Kept so the next setAdapter can unregister it from the adapter being replaced.
     */
    private RecyclerView.AdapterDataObserver mDataObserver;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        // All three children fill or centre in the same frame, so they overlap and visibility
        // alone decides which one the user sees.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无内容");
        mEmptyView.setGravity(Gravity.CENTER);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressView = new ProgressBar(context);
        addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The list shows at first, so neither the empty view nor the progress bar appears until a
        // caller or the observer asks for it.
        showRecycler();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // The View constructor can call this method while reading attributes, before mRecyclerView
        // is assigned, so the field may still be null here.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    /**
     * Sets the adapter; from then on the empty view shows whenever it has no items.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        // Unregistering first keeps an old adapter's changes from switching this view after it has
        // been replaced.
        if (old != null && mDataObserver != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            mDataObserver = new XDataObserver(this);
            adapter.registerAdapterDataObserver(mDataObserver);
            // Fired once at once, so the observer acts on the adapter's current contents instead
            // of waiting for its first change.
            mDataObserver.onChanged();
        }
    }

    public void setEmptyOnClickListener(OnClickListener listener) {
        mEmptyView.setOnClickListener(listener);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showProgress() {
        show(mProgressView);
    }

    public void showRecycler() {
        show(mRecyclerView);
    }

    private void show(View view) {
        // Each call sets all three visibilities, so switching needs no memory of which view was
        // shown before.
        mRecyclerView.setVisibility(view == mRecyclerView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mProgressView.setVisibility(view == mProgressView ? VISIBLE : GONE);
    }
}
