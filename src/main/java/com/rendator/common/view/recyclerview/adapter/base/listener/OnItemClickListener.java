package com.rendator.common.view.recyclerview.adapter.base.listener;

import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;

/**
 * Receives the bound holder, its item and the position captured at bind time.
 */
public interface OnItemClickListener<T> {
    /**
     * item点击事件监听
     *
     * @param holder   viewHolder
     * @param entity   实体类
     * @param position 索引
     */
    void onItemClick(ViewHolder holder, T entity, int position);
}
