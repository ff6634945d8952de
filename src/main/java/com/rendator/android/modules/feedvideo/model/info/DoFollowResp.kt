/*
 * Immutable holder of six values, compared and copied by the generated data-class members.
 */
package com.rendator.android.modules.feedvideo.model.info

data class DoFollowResp(
    val btnfollow_color: String,
    val popularizeTimes: Int,
    val redPoint: Int,
    val redPointExchangeCashPath: String,
    val respText: String,
    val status: Int
)
