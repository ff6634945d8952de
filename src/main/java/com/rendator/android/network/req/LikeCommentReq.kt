package com.rendator.android.network.req

/**
 * @Description: 点赞，取消评论
 *
 */

data class LikeCommentReq(var topic_id : String,var like_comment_id : Int)
