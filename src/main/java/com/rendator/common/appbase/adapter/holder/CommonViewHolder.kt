/*
 * Generic RecyclerView holder that finds child views by id once and caches them, so later binds
 * skip the view-tree search. Each setter looks up its view through getView, sets one property and
 * returns the holder, so calls can be chained inside bindData. Image loading is handed to a
 * HolderImageLoader that carries its own path.
 */
package com.rendator.common.appbase.adapter.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

/**
 *
 * 通用 viewHolder
 */
class CommonViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Maps view ids to views found under itemView. Entries live as long as this holder, which
     * RecyclerView reuses across rows.
     */
    private val mView: SparseArray<View> = SparseArray()

    /**
     * 根据控件id获取对应控件对象
     *
     * @param id
     * @return
     */

    fun <T : View> getView(id: Int): T {
        var view: View? = mView.get(id)
        // A failed lookup stores null, which reads back as a miss, so an id that is absent is
        // searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(id)
            mView.put(id, view)
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is used, not here.
        return view as T
    }

    /**
     * Same cached lookup as getView, with the type bounded to ViewGroup.
     */
    fun <T : ViewGroup> getViewGroup(id: Int): T {
        var view: View? = mView.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            mView.put(id, view)
        }
        return view as T
    }

    /**
     * 显示文本
     *
     * @param id
     * @param sequence
     * @return
     */
    @SuppressLint("SetTextI18n")
    fun setText(id: Int, sequence: CharSequence?): CommonViewHolder {
        val tv = getView<TextView>(id)
        tv.text = sequence
        return this
    }
    fun setTextColor(id: Int, color: Int): CommonViewHolder {
        val tv = getView<TextView>(id)
        tv.setTextColor(color)
        return this
    }

    /**
     * 显示文本提示
     *
     * @param id
     * @param text
     * @return
     */
    fun setHintText(id: Int, text: CharSequence): CommonViewHolder {
        val tv = getView<TextView>(id)
        // Converting to String drops any spans in text, so the hint shows as plain text.
        tv.hint = text.toString() + ""
        return this
    }

    /**
     * 设置图片
     *
     * @param id
     * @param resId
     * @return
     */
    fun setImageResource(id: Int, resId: Int): CommonViewHolder {
        val imageView = getView<ImageView>(id)
        imageView.setImageResource(resId)
        return this
    }

    /**
     * 设置背景
     *
     * @param id
     * @param resId
     * @return
     */
    fun setBackground(id: Int, resId: Int): CommonViewHolder {
        val view = getView<View>(id)
        view.setBackgroundResource(resId)
        return this
    }

    /**
     * 设置背景色
     *
     * @param id
     * @param color
     * @return
     */
    fun setBackgroundColor(id: Int, color: Int): CommonViewHolder {
        val view = getView<View>(id)
        view.setBackgroundColor(color)
        return this
    }


    /**
     * 设置选择框，开关的状态
     * @param id
     * @param select 布尔型 是否选中
     * @return
     */
    fun setCompoundButtonSelect(id: Int, select: Boolean): CommonViewHolder {
        val view = getView<CompoundButton>(id)
        view.isChecked = select
        return this
    }


    /**
     * 设置图片地址访问
     *
     * @param id
     * @param imageLoader
     * @return
     */
    fun setImagePath(id: Int, imageLoader: HolderImageLoader): CommonViewHolder {
        val imageView = getView<ImageView>(id)
        // The loader is called with its own path field, so each loader instance serves only one
        // path.
        imageLoader.loadImage(imageView, imageLoader.path)

        return this
    }

    /**
     * 设置view隐藏显示
     *
     * @param id
     * @param visibility
     * @return
     */
    fun setViewVisibility(id: Int, visibility: Int): CommonViewHolder {
        val view = getView<View>(id)
        view.visibility = visibility

        return this
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        // itemView holds a single click listener, so this replaces the one CommonAdapter sets in
        // onBindViewHolder, and the adapter's listener replaces this one if the row is bound
        // later.
        itemView.setOnClickListener(listener)
    }

    fun setOnItemLongClickListener(listener: View.OnLongClickListener){
        itemView.setOnLongClickListener(listener)
    }


    /**
     * 设置item 内图片路径加载接口
     */
    abstract class HolderImageLoader(val path: String) {
        /* 图片加载框架处理类
     *  */
        abstract fun loadImage(imageView: ImageView, path: String)
    }
}
