/*
 * Holds one feed time, which is null when FeedReq() is built without arguments.
 */
package com.rendator.android.netdata.theme

data class FeedReq(var feedTime: Long? = null)
