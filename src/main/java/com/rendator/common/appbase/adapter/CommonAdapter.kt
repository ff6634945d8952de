/*
 * Base RecyclerView adapter that holds a mutable list of items and leaves row binding to
 * subclasses through bindData. It runs in one of two modes: one layout id shared by all rows, or a
 * MultipleType that maps each item to a layout id. In the second mode getItemViewType returns that
 * layout id and onCreateViewHolder inflates it directly, so view types and layout resources are
 * the same numbers. Optional click and long-click listeners are attached to each row as it is
 * bound.
 */
package com.rendator.common.appbase.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.appbase.adapter.listener.OnItemClickListener

/**
 * <p>
 * 通用适配器
 * </p>
 *
 */
abstract class CommonAdapter<T> : RecyclerView.Adapter<CommonViewHolder> {
    var mContext: Context
    /**
     * Holds the caller's list by reference, so changes made through either side change what the
     * adapter shows once it is notified.
     */
    var mData: MutableList<T>
    private var mLayoutId: Int
    private var mTypeSupport: MultipleType<in T>? = null

    protected var mInflater: LayoutInflater?
    private var mItemClickListener: OnItemClickListener? = null
    private var mItemLongClickListener: OnItemLongClickListener? = null

    /**
     * 多布局 adapter
     *
     * @param context
     * @param data
     * @param typeSupport
     */
    constructor(context: Context, data: ArrayList<T>, typeSupport: MultipleType<in T>) : this(context, data, -1) {
        // The delegated constructor stores -1 as the layout id. Because mTypeSupport is set,
        // onCreateViewHolder replaces it with each viewType.
        this.mTypeSupport = typeSupport
    }

    /**
     * 同布局 adapter
     *
     * @param context
     * @param data
     * @param layoutId
     */
    constructor(context: Context, data: MutableList<T>, layoutId: Int) {
        this.mContext = context
        this.mData = data
        this.mLayoutId = layoutId
        this.mInflater = LayoutInflater.from(mContext)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        if (this.mTypeSupport != null) {
            // For example, if getLayoutId returns a row layout for position 3, that layout's id
            // arrives here as viewType and becomes mLayoutId.
            this.mLayoutId = viewType
        }
        val view = mInflater?.inflate(mLayoutId, parent, false)
        return CommonViewHolder(view!!)

    }


    override fun getItemViewType(position: Int): Int {
        return if (this.mTypeSupport != null) {
            mTypeSupport!!.getLayoutId(mData[position], position)
        } else super.getItemViewType(position)
    }


    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindData(holder, mData[position], position)

        // Listeners are attached only at bind time, so a listener registered after rows are bound
        // takes effect only when those rows are bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // The position is read at click time, so rows moved without a rebind report
                // their current index.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    mItemClickListener!!.onItemClick(mData[pos], pos)
                }
            }
        }

        if (mItemLongClickListener != null){
            holder.itemView.setOnLongClickListener {
                val pos = holder.adapterPosition
                // Returning false leaves a long press on a row that is being removed unconsumed.
                if (pos == RecyclerView.NO_POSITION) false
                else mItemLongClickListener!!.onItemLongClick(mData[pos], pos)
            }
        }
    }

    protected abstract fun bindData(holder: CommonViewHolder, item: T, position: Int)


    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.mItemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener
    }

    interface MultipleType<T> {
        fun getLayoutId(item: T, position: Int): Int
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(item: Any?, position: Int):Boolean
    }

}
