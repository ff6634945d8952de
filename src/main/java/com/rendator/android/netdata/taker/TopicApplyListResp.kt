/*
 * Carries a topic's application list, its id and owner, a total, a taker string and a nextPage
 * flag for paging.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable
import java.util.ArrayList

/**
 * getTopicUser is nullable and defaults to null, so callers must handle its absence.
 */
data class TopicApplyListResp(
        val total: Int,
        val topicId: String,
        val topicUserId: String,
        val list: ArrayList<ApplyData>,
        val getTopicUser: GetTopicUser? = null,
        val taker: String,
        val nextPage: Boolean
) : Serializable
