/*
 * Holds one sharing topic record as mutable, non-nullable fields: numeric codes such as sort,
 * state and type are Int, while ids, times, paths and image values are String.
 */
package com.rendator.android.netdata.sharinggo

data class Topics(
    var act_code: Int,
    var created_at: String,
    var get_prize_img: String,
    var id: String,
    var img: String,
    var lottery_img: String,
    var my_prize_img: String,
    var path: String,
    var post_url: String,
    var prize_img: String,
    var share_topic_id: String,
    var sort: Int,
    var state: Int,
    var title: String,
    var type: Int
)
