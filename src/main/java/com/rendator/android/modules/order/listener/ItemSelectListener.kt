/*
 * A callback that receives the chosen item's text together with its position.
 */
package com.rendator.android.modules.order.listener

interface ItemSelectListener {

    fun onItemChosen(item: String, position: Int)
}
