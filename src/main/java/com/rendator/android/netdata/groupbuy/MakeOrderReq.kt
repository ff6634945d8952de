/*
 * Bundles four string fields, including topic_id, into one immutable request value.
 */
package com.rendator.android.netdata.groupbuy

/**
 * As a data class, it gets equals, hashCode, toString and copy.
 */
data class MakeOrderReq(
        val address:String,
        val cell:String,
        val realName:String,
        val topic_id:String)
