/*
 * Request carrying several topic_id strings in one ArrayList and a required del_take.
 */
package com.rendator.android.network.req

data class DeleteVideosReq(
    var topic_id: ArrayList<String>,
    var del_take: Int
)
