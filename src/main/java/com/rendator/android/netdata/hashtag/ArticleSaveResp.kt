/*
 * Plain holder of five read-only values, all set once through the constructor.
 */
package com.rendator.android.netdata.hashtag

class ArticleSaveResp(
    val data: String,
    val res: String,
    val topic_id: String,
    val poster_id: Int,
    val topic_type: Int
)
