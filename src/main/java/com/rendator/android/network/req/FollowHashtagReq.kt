/*
 * Carries a hashtag id, a user id string and an integer type together as one data class.
 */
package com.rendator.android.network.req

data class FollowHashtagReq(
        var id : Long,
        var userId : String,
        var type : Int
)
