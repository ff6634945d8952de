/*
 * Holds one follow-feed entry as a data class whose lists and nested beans are nullable and mostly
 * default to null.
 */
package com.rendator.android.netdata.feed

/**
 * Only actor and specialColumnListReq can be reassigned; action, time and recommendUsers have no
 * defaults, so each constructor call must pass them.
 */
data class FollowFeedItemBean(var actor:ArrayList<ActorBean>? = null,val action:Int?,
                              val time:Long,val title:String? = null,
                              val id:ArrayList<Int>?=null,val obj: ArrayList<ObjectBean>? = null,
                              val recommendUsers: ArrayList<RecommendBean>?,
                              val extra:ExtraBean? = null, var specialColumnListReq: SpecialColumnListReq? = null)
