/*
 * Holds one actor's profile: eight required non-null values, then six nullable ones, five of them
 * mutable.
 */
package com.rendator.android.netdata.feed

/**
 * Only follStatus and isKol have defaults (false), so callers must pass the other twelve
 * parameters.
 */
data class ActorBean(val actorId: String,
                     val avatar: String,
                     val followedCount: Int,
                     val levelIcon: String,
                     val link: String,
                     val name: String,
                     val userProfile: String,
                     val userTopicCount: Int,
                     var tagId:Int?,
                     var flowerAmount:Int?,
                     var commAmount:Int?,
                     var img:String?,
                     var follStatus:Boolean? = false,
                     val isKol:Boolean? = false)
