/*
 * Every field has a default (empty strings, an empty image list and zero integers), so the class
 * can be built with no arguments. The strings are nullable vars, so null can still replace those
 * empty defaults after construction.
 */
package com.rendator.android.network.req

data class OrderFeedback(
        var userId: String? = "",
        var contactName: String? = "",
        var contactNum: String? = "",
        var orderId: String? = "",
        var topicId: String? = "",
        var topicUserId: String? = "",
        var imageList: ArrayList<String> = ArrayList(),
        var fromChannel: Int = 0,
        var foregroundCategoryId: Int = 0,
        var desc: String? = ""
)
