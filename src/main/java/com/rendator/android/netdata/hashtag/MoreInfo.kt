/*
 * Pairs an optional image string with an optional url string, and either may be null.
 */
package com.rendator.android.netdata.hashtag

data class MoreInfo(
    val image:String?,
    val url:String?
)
