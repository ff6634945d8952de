/*
 * Keeps a footer section's tag, title and items, all fixed at construction, and leaves row
 * creation and binding to subclasses. The item list is stored by reference, so later changes to
 * the caller's list show through getDatas().
 */
package com.rendator.common.view.indexrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A footer section of an indexed list: its items under a suspension tag (the index letter) and
 * title.
 */
public abstract class IndexableFooterAdapter<T extends IndexableEntity> {

    private final String mSuspensionTag;
    private final String mSuspensionTitle;
    private final List<T> mDatas;

    public IndexableFooterAdapter(String suspensionTag, String suspensionTitle, List<T> datas) {
        this.mSuspensionTag = suspensionTag;
        this.mSuspensionTitle = suspensionTitle;
        this.mDatas = datas;
    }

    public String getSuspensionTag() {
        return mSuspensionTag;
    }

    public String getSuspensionTitle() {
        return mSuspensionTitle;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Takes no position, so it yields one view type for every row of this section.
     */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    /**
     * isPositive keeps the meaning given in IndexableAdapter: false here marks a row of this
     * footer rather than of the list itself.
     */
    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, boolean isPositive);
}
