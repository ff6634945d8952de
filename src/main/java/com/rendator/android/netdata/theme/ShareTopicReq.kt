package com.rendator.android.netdata.theme

/**
 * 分享帖子req
 */
data class ShareTopicReq(val topicId:String,val feedId : Int? = 0)
