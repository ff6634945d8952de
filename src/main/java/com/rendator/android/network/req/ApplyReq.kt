/*
 * Immutable request with five required strings; applyImages and applyVideo may be omitted and
 * default to null.
 */
package com.rendator.android.network.req

data class ApplyReq(
    val topicId: String,
    val applyReason: String,
    val applyAddress: String,
    val applyName: String,
    val applyCell: String,
    val applyImages: ArrayList<String>? = null,
    val applyVideo: String? = null
)
