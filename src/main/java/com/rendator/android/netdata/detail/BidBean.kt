/*
 * Immutable bid record whose nine fields are non-null and required at construction.
 */
package com.rendator.android.netdata.detail

data class BidBean(
    val user_id: String,
    val userAvatar: String,
    val userName: String,
    val homecity: String,
    val id: Int,
    val bid_ctime: String,
    val bid_price: Int,
    val bid_status: Int,
    val bid_statusname: String
)
