package com.rendator.common.appbase.adapter.listener

/**
 * 替代adapter里面的onitemclicklistener
 */
interface OnItemClickListener {
    /**
     * item is typed Any?, so implementations must cast it to the type they expect.
     */
    fun onItemClick(item: Any?, position: Int)
}
