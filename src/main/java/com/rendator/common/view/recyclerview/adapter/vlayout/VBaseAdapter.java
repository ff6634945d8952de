/*
 * Base adapter for one block of a vlayout DelegateAdapter. Subclasses bind a single item in
 * convert, while this class holds the data list, the LayoutHelper and an optional click listener.
 * The item layout id also serves as the view type, and onCreateViewHolder inflates whatever id the
 * view type carries. Header, footer and empty views go through a wrapper that is created lazily
 * into mTargetAdapter. Once that wrapper exists, getTargetAdapter returns it instead of this
 * adapter. For a GridLayoutHelper, a span lookup makes the rows that isLineFeed flags fill the
 * whole grid row.
 */
package com.rendator.common.view.recyclerview.adapter.vlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.Preconditions;
import com.rendator.common.view.listener.OnNoDoubleClickListener;
import com.rendator.common.view.recyclerview.adapter.base.IAdapter;
import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemClickListener;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.vlayout.wrapper.VEmptyWrapper;
import com.rendator.common.view.recyclerview.adapter.vlayout.wrapper.VHeaderFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class VBaseAdapter<T> extends DelegateAdapter.Adapter<ViewHolder> implements IAdapter<T> {
    /**
     * Stays -1 only until the constructor runs. It is then returned from getItemViewType for every
     * position.
     */
    protected int mItemLayoutId = -1;
    protected OnItemClickListener<T> mItemClickListener;
    protected List<T> mData;
    protected LayoutHelper mLayoutHelper;//布局helper
    /**
     * Wrapper around this adapter. It stays null until a header, footer or empty view is added.
     */
    protected DelegateAdapter.Adapter mTargetAdapter;
    /**
     * Fixed at construction. When true, getItemCount never exceeds 1.
     */
    protected boolean mIsSingleLayoutHelper;
    /**
     * Counts only headers added through addHeaderView. The grid span lookup subtracts it to turn
     * adapter positions into data positions.
     */
    protected int mHeaderCount;

    public VBaseAdapter(List<T> data, int itemLayoutID, LayoutHelper layoutHelper) {
        super();
        // Rejects negative ids but lets 0 through.
        Preconditions.checkArgument(itemLayoutID >= 0, "layoutId invalid");

        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mLayoutHelper == null) {
            mLayoutHelper = new LinearLayoutHelper();
        }
        // The caller's list is stored by reference, so the add methods change that same list. A
        // null layoutHelper is accepted here and fails later in onCreateLayoutHelper.
        mData = data;
        mLayoutHelper = layoutHelper;
        mItemLayoutId = itemLayoutID;
        mIsSingleLayoutHelper = layoutHelper instanceof SingleLayoutHelper;
    }

    public VBaseAdapter(int itemLayoutID) {
        // Convenience constructors fill in a fresh ArrayList and/or a LinearLayoutHelper.
        this(new ArrayList<>(), itemLayoutID, new LinearLayoutHelper());
    }

    public VBaseAdapter(List<T> data, int itemLayoutID) {
        this(data, itemLayoutID, new LinearLayoutHelper());
    }

    public VBaseAdapter(int itemLayoutID, LayoutHelper layoutHelper) {
        this(new ArrayList<>(), itemLayoutID, layoutHelper);
    }


    @Override
    public void addItems(List<T> items) {
        addItems(items, false);
    }

    @Override
    public void addItems(List<T> items, boolean isClear) {
        // Clearing with no new items still notifies, so the emptied list is shown. With no clear
        // and an empty items list, nothing is notified. This path notifies this adapter directly,
        // not the wrapper.
        boolean needNotifyDataSetChanged = false;
        if (isClear) {
            mData.clear();
            needNotifyDataSetChanged = true;
        }
        if (!EmptyUtils.isEmpty(items)) {
            mData.addAll(items);
            needNotifyDataSetChanged = true;
        }
        if (needNotifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        mData.add(item);
        // Notifies through getTargetAdapter so that any header, footer or empty wrapper refreshes
        // too.
        notifyDataSetChangedWrapper();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemLayoutId;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (null != mLayoutHelper) {
            //统一处理一些layoutHelper的配置
            onAttachedLayoutHelper(mLayoutHelper);
            // Reconfigures the helper on every call, so a grid gets a fresh span lookup each time.
            return mLayoutHelper;
        }
        throw new RuntimeException("LayoutHelper is null,please check your params !");
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 falls back to the item layout; any other value is inflated as a layout
        // resource id.
        int layoutId = viewType == 0 ? mItemLayoutId : viewType;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener is rebound on every bind, so a recycled holder never keeps a stale handler.
        bindClickListener(holder, position);
        convert(holder, getItem(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    protected void bindClickListener(final ViewHolder holder, final int position) {
        if (mItemClickListener != null) {
            // The listener and the position are captured at bind time. A later listener change, or
            // an item move without a rebind, leaves this click reporting the old values.
            final OnItemClickListener<T> clickListener = mItemClickListener;
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    clickListener.onItemClick(holder, getItem(position), position);
                }
            });
        } else {
            // Clears any handler left on a recycled holder when no listener is set.
            holder.itemView.setOnClickListener(null);
        }
    }


    @Override
    public T getItem(int position) {
        // Positions at or past getItemCount() give null. With a SingleLayoutHelper, that is every
        // position above 0.
        if (position >= getItemCount()) {
            return null;
        }
        return mData.get(position);
    }

    public DelegateAdapter.Adapter getTargetAdapter() {
        // Returns this adapter until a header, footer or empty view has created a wrapper.
        if (mTargetAdapter == null) {
            return this;
        }
        return mTargetAdapter;
    }


    public void addHeaderView(View view) {
        VHeaderFooterWrapper wrapper = getHeaderFooterWrapper();
        wrapper.addHeaderView(view);
        // Only headers are counted; addFooterView leaves the count alone.
        mHeaderCount++;

    }

    private VHeaderFooterWrapper getHeaderFooterWrapper() {
        // A new wrapper is created only when mTargetAdapter is null, and the synchronized re-check
        // keeps two threads from each making one. An existing target is kept as it is and returned
        // through the cast.
        if (mTargetAdapter == null || !(mTargetAdapter instanceof VHeaderFooterWrapper)) {
            synchronized (this) {
                if (mTargetAdapter == null) {
                    //has not any HeaderFooterAdapter
                    mTargetAdapter = new VHeaderFooterWrapper(this);
                }
            }
        }
        return (VHeaderFooterWrapper) mTargetAdapter;
    }


    public void addFooterView(View view) {
        VHeaderFooterWrapper wrapper =  getHeaderFooterWrapper();
        wrapper.addFooterView(view);

    }


    public void addEmptyView(View view) {
        this.addEmptyView(view, true);
    }

    /**
     * 添加空的布局
     *
     * @param emptyView
     * @param isCenter  居中
     */
    public void addEmptyView(View emptyView, boolean isCenter) {
        // A centered empty view goes to the empty wrapper; otherwise the header/footer wrapper
        // holds it.
        if (isCenter) {
            VEmptyWrapper wrapper = getEmptyWrapper();
            wrapper.addEmptyView(emptyView);
        } else {
            VHeaderFooterWrapper wrapper = getHeaderFooterWrapper();
            wrapper.addEmptyView(emptyView);
        }
    }


    /**
     * 重要的问题就是会更改原始类的引用
     * @return
     */
    private VEmptyWrapper getEmptyWrapper() {
        // Same lazy creation as getHeaderFooterWrapper: a wrapper already in mTargetAdapter is
        // kept, not replaced.
        if (mTargetAdapter == null || !(mTargetAdapter instanceof VEmptyWrapper)) {
            synchronized (this) {
                if (mTargetAdapter == null) {
                    //has not any HeaderFooterAdapter
                    mTargetAdapter = new VEmptyWrapper(this);
                }
            }
        }
        return (VEmptyWrapper) mTargetAdapter;
    }


    /**
     * 如果刷新时不用notifyDataSetChanged,而是用notifyItemInserted和notifyItemChanged，要使用这个，傻瓜似写法要使用getTargetAdapter
     */
    public void notifyDataSetChangedWrapper() {
        // Notifying the target lets a wrapper recompute positions that include its extra views.
        getTargetAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (EmptyUtils.isEmpty(mData)) {
            return 0;
        }
        // An empty list yields 0, and a SingleLayoutHelper caps a non-empty list at 1.
        return mIsSingleLayoutHelper ? 1 : mData.size();
    }

    public LayoutHelper getLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * 是否是换行
     *
     * @param position
     * @return
     */
    public boolean isLineFeed(int position) {
        // By default no row is a line feed, so every grid item takes one span.
        return false;
    }

    /**
     * layoutHelper配置
     *
     * @param layoutHelper
     */
    private void onAttachedLayoutHelper(final LayoutHelper layoutHelper) {
        // Only grid helpers get a span lookup, and other helpers are returned unchanged.
        if (layoutHelper instanceof GridLayoutHelper) {
            GridLayoutHelper gridLayoutHelper = (GridLayoutHelper) layoutHelper;
            gridLayoutHelper.setAutoExpand(false);

            // 针对排除当前item的FooterView等
            gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Converts to a data position. With start position 10 and 2 headers, position
                    // 12 asks isLineFeed(0). Line feeds take getSpanCount() spans, others take 1.
                    if (isLineFeed(position - getStartPosition() - mHeaderCount)) {
                        // A line-feed item spans the whole grid row.
                        return gridLayoutHelper.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public List<T> getData() {
        // Returns the stored list itself, so changes made to it skip the adapter's notify calls.
        return mData;
    }
}
