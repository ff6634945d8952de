/*
 * Pairs two string ids with an optional stick value that defaults to null.
 */
package com.rendator.android.netdata.theme

data class TopicOperationReq(val id: String, val topicId: String, var stick: Int? = null)
