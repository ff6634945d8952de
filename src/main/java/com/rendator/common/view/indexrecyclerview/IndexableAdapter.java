package com.rendator.common.view.indexrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Makes and binds the content rows of an indexed list; header and footer sections reuse it.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    /**
     * isPositive is true for a row of the list itself, false for a row of a header or footer.
     */
    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, boolean isPositive);
}
