/*
 * Group-buy detail with TopicGroup's member counts, buying flag, timer and owner count, plus
 * title, prices, rules image, group id and status.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

/**
 * Implements Serializable, so any property added here must also be serializable.
 */
data class TopicGroupShan (val title : String,
                           val members : Int,
                           val default_amount : Int
                           , val market_price : Int, val enable_buying : Boolean
                           , val need_members : Int,val my_invite_members : Int
                           , val keep_last_second : Int, val group_owner_count : Int
                           , val rules_img : String, val group_id : Int
                           ,val group_status : Int) :Serializable
