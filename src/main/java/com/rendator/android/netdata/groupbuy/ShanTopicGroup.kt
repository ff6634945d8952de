/*
 * Describes one topic group by its title, member counts, amounts, sort number, buying flag,
 * seconds value and rules image; being Serializable lets it travel through Java serialization.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

data class ShanTopicGroup(
        val title: String,
        val members: Int,
        val default_amount: Int,
        val market_price: Int,
        val sortNum: Int,
        val enable_buying: Boolean,
        val need_members:Int,
        val my_invite_members:Int,
        val keep_last_second:Int,
        val rules_img:String
) : Serializable
