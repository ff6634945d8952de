/*
 * Lays positions out as headers, then the inner adapter's items or a single empty slot, then
 * footers, all in one DelegateAdapter section. Each added view gets its own view type.
 * onCreateViewHolder maps the type back to that view and wraps it in this package's ViewHolder.
 * Every other type goes to the inner adapter. Changes reported by the inner adapter are forwarded
 * as a full refresh.
 */
package com.rendator.common.view.recyclerview.adapter.vlayout.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.vlayout.VBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Puts header views before a VBaseAdapter's items and footer views after them, in the order
 * they were added, all in the inner adapter's layout helper. An empty view, if set, stands in
 * for the items while the inner adapter has none. Changes to the inner adapter's data show here.
 */
public class VHeaderFooterWrapper extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of added views: unique across all wrappers, since a DelegateAdapter may share
     * view types between its adapters, and far below the layout ids the inner adapters use.
     */
    private static final AtomicInteger NEXT_VIEW_TYPE = new AtomicInteger(1 << 20);

    private final VBaseAdapter<?> mInnerAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * Runs parallel to mHeaders: entry i is the view type of header i, and onCreateViewHolder
     * relies on indexOf to find the view again. mFooterTypes works the same way for mFooters.
     */
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final List<Integer> mFooterTypes = new ArrayList<>();
    private View mEmptyView;
    /**
     * Stays 0 until an empty view is added. The mEmptyView check below keeps that 0 from matching
     * an inner view type.
     */
    private int mEmptyType;

    public VHeaderFooterWrapper(VBaseAdapter<?> innerAdapter) {
        this.mInnerAdapter = innerAdapter;
        // Each callback becomes notifyDataSetChanged. Inner positions are shifted by the header
        // count, and the empty slot can appear or vanish, so the inner ranges do not map onto this
        // adapter's positions.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // Each call takes a new type, so adding the same view twice gives it two entries and two
        // types.
        mHeaderTypes.add(NEXT_VIEW_TYPE.getAndIncrement());
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        mFooterTypes.add(NEXT_VIEW_TYPE.getAndIncrement());
        notifyDataSetChanged();
    }

    public void addEmptyView(View view) {
        mEmptyView = view;
        // A later call replaces the view and takes a fresh type, so the type of the old empty view
        // stops matching.
        mEmptyType = NEXT_VIEW_TYPE.getAndIncrement();
        notifyDataSetChanged();
    }

    /**
     * Layout params for the empty view when it is shown.
     */
    protected RecyclerView.LayoutParams createEmptyLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private boolean isShowingEmpty() {
        return mEmptyView != null && mInnerAdapter.getItemCount() == 0;
    }

    private int getInnerCount() {
        // The empty slot counts as one item. Example: 2 headers, an empty inner adapter with an
        // empty view set, and 1 footer give a count of 4; position 2 is the empty view and
        // position 3 is footer 0.
        return isShowingEmpty() ? 1 : mInnerAdapter.getItemCount();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Headers, footers and the empty view share the inner adapter's layout helper, so they
        // follow its arrangement.
        return mInnerAdapter.onCreateLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getInnerCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return mHeaderTypes.get(position);
        }
        position -= mHeaders.size();
        // Example: 2 headers, 5 inner items and 1 footer. Position 7 becomes 5 after the header
        // offset, which is not below 5, so it maps to footer index 0.
        if (position < getInnerCount()) {
            return isShowingEmpty() ? mEmptyType : mInnerAdapter.getItemViewType(position);
        }
        return mFooterTypes.get(position - getInnerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = mHeaderTypes.indexOf(viewType);
        if (index >= 0) {
            // A header is one View instance, not inflated anew. It is detached from any previous
            // parent before it becomes the new holder's itemView.
            return new ViewHolder(detach(mHeaders.get(index)));
        }
        index = mFooterTypes.indexOf(viewType);
        if (index >= 0) {
            return new ViewHolder(detach(mFooters.get(index)));
        }
        if (mEmptyView != null && viewType == mEmptyType) {
            View empty = detach(mEmptyView);
            // The params are set again each time the holder is created, from an overridable
            // method, so subclasses decide the empty view's size.
            empty.setLayoutParams(createEmptyLayoutParams());
            return new ViewHolder(empty);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - mHeaders.size();
        // Only inner items are bound, using the position with the header offset removed. Headers,
        // footers and the empty view are fixed views that need no binding. The cast requires the
        // inner adapter's holders to be this package's ViewHolder.
        if (innerPosition >= 0 && innerPosition < mInnerAdapter.getItemCount() && !isShowingEmpty()) {
            mInnerAdapter.onBindViewHolder((ViewHolder) holder, innerPosition);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
