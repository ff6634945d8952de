/*
 * Generic BaseAdapter that holds items in a list and inflates one layout per row. Subclasses fill
 * each row in convert, and addItems replaces or appends data and notifies observers. In getView,
 * exceptions are rethrown when GlobalConfig reports debug mode; otherwise they go to the
 * configured API error listener and a blank row is shown. Row clicks go through an
 * OnNoDoubleClickListener to the item click listener.
 */
package com.rendator.common.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.view.listener.OnItemClickListener;
import com.rendator.common.view.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Owned by the adapter. addItems copies elements in, so later changes to a caller's list are
     * not seen.
     */
    private List<T> mData;
    private int mItemLayoutId;
    private OnItemClickListener<T> mOnItemClickListener;


    public BaseListAdapter(int itemLayoutId) {
        this(null, itemLayoutId);
    }

    public BaseListAdapter(List<T> dataList, int itemLayoutId) {
        this.mItemLayoutId = itemLayoutId;
        mData = new ArrayList<>(10);
       // Passing clearPre true makes the adapter notify even for a null list, so a new adapter
       // starts empty with its observers told.
       addItems(dataList, true);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }


    /**
     * For example, clearPre true with [a,b] gives [a,b], and then clearPre false with [c] gives
     * [a,b,c]. clearPre false with null changes nothing and sends no notify.
     */
    public void addItems(List<T> dataList, boolean clearPre) {
        boolean needNotifyDataSetChanged = false;
        if(clearPre) {
            mData.clear();
            needNotifyDataSetChanged = true;
        }

        if(dataList != null) {
            mData.addAll(dataList);
            needNotifyDataSetChanged = true;
        }

        if(needNotifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }



    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(final int position) {
        // Returns null when the list is empty; otherwise position must be within 0 to
        // getCount()-1.
        return isEmpty() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed before them.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            // A new row is inflated on each call and convertView is left unused, so convert always
            // receives a freshly inflated view.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
            if (mOnItemClickListener != null) {
                // Read when the row is built, so a listener set later applies only to rows built
                // after it.
                final OnItemClickListener<T> clickListener = mOnItemClickListener;
                itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        try {
                            // The item is looked up by position at click time, so it reflects the
                            // data at that moment rather than when the row was drawn.
                            clickListener.onItemClick(itemView, getItem(position), position);
                        } catch (Exception e) {
                            if (GlobalConfig.get().isDebug()) {
                                throw e;
                            }else {
                                GlobalConfig.get().getApiResponseErrorListener()
                                        .handleError(parent.getContext(), ResponseError.create(e));
                            }
                        }
                    }
                });
            }
            // A row whose item is null is returned inflated but not filled.
            if (getItem(position) != null) {
                convert(itemView, getItem(position), position);
            }
            return itemView;
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }else {
                GlobalConfig.get().getApiResponseErrorListener()
                        .handleError(parent.getContext(), ResponseError.create(e));
            }
        }
        // Reached only outside debug mode after an error was reported; returns an empty View so
        // the list still gets a row.
        return new View(parent.getContext());
    }

    public abstract void convert(View itemView, T data, int position);

}
