/*
 * Pairs nullable feed and recommend lists with an optional recommendIndex and a mutable, non-null
 * nextPage flag.
 */
package com.rendator.android.netdata.feed

import java.util.ArrayList

data class FollowContentRep(val feed: ArrayList<FollowFeedItemBean>?, val recommend: ArrayList<RecommendBean>?,
                             val recommendIndex:Int?,
                             var nextPage:Boolean)
