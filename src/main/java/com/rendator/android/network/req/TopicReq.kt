/*
 * Holds one read-only topicId that is fixed once the object is constructed.
 */
package com.rendator.android.network.req

data class TopicReq(val topicId: String)
