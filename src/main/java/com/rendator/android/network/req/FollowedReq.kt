/*
 * Only foll_followed defaults to null, so status_followed must always be passed, even when it is
 * null.
 */
package com.rendator.android.network.req

data class FollowedReq(
        var foll_followed : String? = null,      //关注或被关注uid
        var status_followed : Int?
)
