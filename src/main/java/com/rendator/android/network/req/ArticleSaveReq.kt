/*
 * Mutable data class; every field except the two integers is nullable and starts as null, while
 * publishType defaults to 3 and topicType to 2.
 */
package com.rendator.android.network.req

data class ArticleSaveReq(
    var topic_abstract: String? = null,
    var hashTags: String? = null,
    var files: String? = null,
    var videourl: String? = null,
    var publishType: Int = 3,
    var topicType: Int = 2,
    var outerLinks: List<Map<String, Any>>? = null,
    var topic_id: String? = null

)
