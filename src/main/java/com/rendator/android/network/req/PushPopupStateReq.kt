package com.rendator.android.network.req

/**
 * @Function 消息推送悬浮框
 * */
data class PushPopupStateReq(
        var source: String
)
