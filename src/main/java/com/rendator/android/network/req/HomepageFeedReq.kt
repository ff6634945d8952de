/*
 * Carries a user id and a page number, both required and without defaults.
 */
package com.rendator.android.network.req

data class HomepageFeedReq(var userId : String,
                           var pageNum : Int)
