/*
 * Callbacks through which TopicMenuDialog reports like, delete and topping results by item
 * position.
 */
package com.rendator.android.modules.user

interface TopicActionListener {

    fun onLikeChanged(position: Int, like: Boolean)

    fun onItemDeleted(position: Int)

    fun onToppingChanged()

}
