/*
 * Holds one user's id, avatar, name, home city and order time, all as strings.
 */
package com.rendator.android.netdata.groupbuy

data class TakerItem(
        val user_id: String,
        val userAvatar: String,
        val userName: String,
        val user_homecity:String,
        val order_ctime:String

)
