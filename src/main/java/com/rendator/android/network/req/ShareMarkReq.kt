/*
 * Request body for a share record. Only shareUserId must be given, and shareTopicId may be null;
 * the text fields default to empty and shareType defaults to -1.
 */
package com.rendator.android.network.req

data class ShareMarkReq(
    val shareUserId: String,
    val shareTopicId: String?,
    val shareTitle: String = "",
    val description: String = "",
    val shareType: Int = -1,
    val platform: String = "",
    val pathCode: String = ""
)
