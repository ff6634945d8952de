/*
 * Describes one sharing topic with its identifiers, title, image fields, state, type, path, sort
 * value and post URL; SharingGoOrdersResp holds it as optional topicInfo.
 */
package com.rendator.android.netdata.sharinggo

/**
 * Every field here is non-null, unlike the topicInfo reference that holds it.
 */
data class TopicInfo(
        var id: String,
        var share_topic_id: String,
        var act_code: Int,
        var title: String,
        var img: String,
        var state: Int,
        var lottery_img: String,
        var type: Int,
        var path: String,
        var created_at: String,
        //奖品图片
        var prize_img: String,
        var get_prize_img: String,
        var my_prize_img: String,
        //排序数值
        var sort: Int,
        var post_url: String
)
