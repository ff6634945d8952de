/*
 * Request data that carries one topic id as a string.
 */
package com.rendator.android.network.req

data class PreOrderInfoReq(val topicId: String)
