/*
 * Feed entry with a nullable type code, a Long timeline, ThemeItem content and a list of
 * recommended users.
 */
package com.rendator.android.netdata.theme

import com.rendator.android.netdata.index.IndexTopicsResp

/**
 * Every parameter has a default, so FeedItem() builds a valid instance.
 */
data class FeedItem (var feedType: Int? = 0,
                                 var timeLine: Long?=0,
                                 var content: ThemeItem? = null,
                                 var recomFriends: ArrayList<IndexTopicsResp.RecommendUserBean>?= null
)
