/*
 * A RecyclerView adapter over a caller-supplied list that hands layout choice and binding to
 * registered item delegates. getItemViewType asks the delegate manager which type fits each item,
 * and onCreateViewHolder inflates that delegate's layout. onBindViewHolder wires click and
 * long-click listeners, then convert passes the holder to the manager. addItems changes the shared
 * list in place and refreshes the whole view only when something changed.
 */
package com.rendator.common.view.recyclerview.adapter.multil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.Preconditions;
import com.rendator.common.view.listener.OnNoDoubleClickListener;
import com.rendator.common.view.recyclerview.adapter.base.IAdapter;
import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemClickListener;
import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemLongClickListener;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegateManager;

import java.util.List;

public class MultiItemAdapter<T>
        extends RecyclerView.Adapter<ViewHolder> implements IAdapter<T> {

    protected List<T> mData;
    protected ItemDelegateManager mItemViewDelegateManager;
    protected OnItemClickListener<T> mTOnItemClickListener;
    protected OnItemLongClickListener<T> mTOnItemLongClickListener;


    /**
     * Rejects a null list up front, so mData is non-null from construction on; the list is kept by
     * reference, so later addItems calls also change the caller's list.
     */
    public MultiItemAdapter(List<T> data) {
        Preconditions.checkNotNull(data, "data can't be null");
        mData = data;
        mItemViewDelegateManager = new ItemDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered this falls back to the base adapter's type; otherwise the
        // manager picks a type from the item and its position.
        if (!useItemDelegateManager()) {
            return super.getItemViewType(position);
        }
        return mItemViewDelegateManager.getItemViewType(mData.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type came from getItemViewType, so the matching delegate supplies the layout to
        // inflate; onViewHolderCreated then runs once for the new view, before any binding.
        ViewHolder holder = ViewHolder.createViewHolder(
                parent,
                mItemViewDelegateManager.getItemViewDelegate(viewType).getItemLayoutId()
        );
        onViewHolderCreated(holder, holder.itemView);
        return holder;
    }

    /**
     * Empty hook called once per created holder; override it for one-time view setup.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    /**
     * Runs on every bind because holders are recycled: the position is captured at bind time, and
     * listeners are set to null when none is registered, so a reused view keeps no handler from an
     * earlier bind.
     */
    private void bindListener(ViewHolder holder, int position) {
        if (mTOnItemClickListener != null) {
            // The click listener is copied into a local at bind time, so replacing it takes effect
            // on the next bind; the long-click handler instead reads the field when it fires.
            final OnItemClickListener<T> clickListener = mTOnItemClickListener;
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    try {
                        clickListener.onItemClick(holder, getItem(position), position);
                    } catch (Exception e) {
                        // Exceptions from the click handler are rethrown only in debug mode and
                        // are swallowed otherwise.
                        if (GlobalConfig.get().isDebug()) {
                            throw e;
                        }
                    }

                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

        if (mTOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        return mTOnItemLongClickListener.onItemLongClick(holder, getItem(position), position);
                    } catch (Exception e) {
                        // A failing long-click handler reports the event as not consumed.
                        return false;
                    }
                }
            });

        } else {
            holder.itemView.setOnLongClickListener(null);
        }
    }


    /**
     * Binding goes through the manager with the holder's adapter position rather than the position
     * given to onBindViewHolder.
     */
    public void convert(ViewHolder holder, T t) {
        mItemViewDelegateManager.convert(holder, t, holder.getAdapterPosition());
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are set before convert, so a delegate that sets its own handlers on the item
        // view replaces them.
        bindListener(holder, position);
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing: with three items, getItem(3) and
        // getItem(-1) both return null.
        return (position >= 0 && position < getItemCount()) ? mData.get(position) : null;
    }

    @Override
    public List<T> getData() {
        return mData;
    }

    /**
     * Returns this for chaining; no view type is given here, so assigning one is left to the
     * manager.
     */
    public MultiItemAdapter addItemDelegate(ItemDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public MultiItemAdapter addItemDelegate(int viewType, ItemDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    /**
     * Delegate mode is on once at least one delegate is registered; getItemViewType checks this on
     * every call.
     */
    protected boolean useItemDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public void addItems(List<T> data, boolean isClear) {
        // Notifies only when the list changed: isClear=false with a null or empty list does
        // nothing, while isClear=true with empty data still clears and refreshes.
        boolean changed = false;
        if (isClear) {
            mData.clear();
            changed = true;
        }
        if (!EmptyUtils.isEmpty(data)) {
            mData.addAll(data);
            changed = true;
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItems(List<T> data) {
        addItems(data, false);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        // A null listener is allowed; the next bind then removes the item's click handler.
        mTOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        mTOnItemLongClickListener = itemLongClickListener;
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }
}
