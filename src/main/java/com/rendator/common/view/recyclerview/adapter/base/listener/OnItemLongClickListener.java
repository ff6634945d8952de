package com.rendator.common.view.recyclerview.adapter.base.listener;

import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;

/**
 * @desc item长按事件监听
 */

public interface OnItemLongClickListener<T> {

    /**
     * item长按事件监听
     *
     * @param holder   viewHolder
     * @param entity   实体类
     * @param position 索引
     * @return boolean
     */
    boolean onItemLongClick(ViewHolder holder, T entity, int position);
}
