/*
 * Contract for one kind of list row: a delegate gives its layout resource, says whether it takes
 * an item at a position, and binds that item into a holder.
 */
package com.rendator.common.view.recyclerview.adapter.multil.delegate;

import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;

public interface ItemDelegate<T> {


    /**
     * 获取 条目 布局
     *
     * @return
     */
    public int getItemLayoutId();


    /**
     * 返回这个是不是这个类型的holder,这里主要用来对具体的类型进行判断，比如有banner,图片，文字多种条目，在这里返回不同的值来标示类型
     *
     * @param item
     * @return
     */
    public boolean isForViewType(T item, int position);


    public void convert(ViewHolder holder, T data, int position);
}
