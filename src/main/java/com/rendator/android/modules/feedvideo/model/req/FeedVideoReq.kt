/*
 * Mutable holder of ids, category, page number and a needQuestion flag defaulting to 0.
 */
package com.rendator.android.modules.feedvideo.model.req

class FeedVideoReq(var id: String?, var topicId: String?, var cate: String?, var hashtagId: String?, var pageNum: Int, var needQuestion: Int = 0)
