/*
 * Topic comment with its actor, abstract, id and link, plus an annex list that is mutable and
 * defaults to null.
 */
package com.rendator.android.netdata.feed

import com.rendator.android.netdata.detail.Annex

data class TopicComment(
        val actor:ActorBean,
        val commAbstract:String,
        val commId:Int,
        val link:String,
        var annex: MutableList<Annex>? = null
)
