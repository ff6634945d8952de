/*
 * Request body where state and ymdTime default to empty strings; the nullable topicId has no
 * default.
 */
package com.rendator.android.network.req

data class SharingGoLotteryReq(
    var state: String = "",
    var ymdTime: String = "",
    var topicId: String?
)
