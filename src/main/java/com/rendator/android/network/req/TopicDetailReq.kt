/*
 * Carries one required topicId string, with no default value.
 */
package com.rendator.android.network.req

data class TopicDetailReq(var topicId: String)
