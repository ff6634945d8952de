/*
 * Specialises the delegate adapter for lists whose rows all share one layout. The constructor
 * registers a single delegate that claims every item and forwards binding to the abstract
 * three-argument convert that subclasses implement.
 */
package com.rendator.common.view.recyclerview.adapter.multil;

import android.content.Context;
import android.view.LayoutInflater;

import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemClickListener;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 单一类型的RecyclerView
 */


public abstract class SingleItemAdapter<T> extends MultiItemAdapter<T> {

    protected Context mContext;
    protected int mLayoutId;
    /**
     * The same list object the superclass holds as mData, so changes made through addItems show
     * here too.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public SingleItemAdapter(Context context, final int layoutId) {
        // Starts from a new empty ArrayList, so rows can be filled in later with addItems.
        this(context, layoutId, new ArrayList<T>());
    }

    public SingleItemAdapter(Context context, final int layoutId, List<T> datas) {
        this(context, layoutId, datas, null);
    }

    public SingleItemAdapter(Context context, final int layoutId, List<T> datas,
                             OnItemClickListener<T> itemClickListener) {
        super(datas);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        mDatas = datas;

        // Because isForViewType returns true for every item, this one delegate serves all rows
        // with layoutId.
        addItemDelegate(new ItemDelegate<T>() {
            @Override
            public int getItemLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                SingleItemAdapter.this.convert(holder, item, position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }
        });

        //添加回调接口
        setOnItemClickListener(itemClickListener);

    }

    /**
     * Subclasses bind one item here; position is the holder's adapter position, taken by the
     * superclass's two-argument convert at bind time.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

}
