/*
 * Groups a topic id with two integer promo values, all mutable and required.
 */
package com.rendator.android.network.req

data class JackPotReq(var topicId:String, var topicPromoPoint:Int, var topicPromoPrice:Int)
