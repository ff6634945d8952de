/*
 * Holds a nullable title and description; description defaults to null when omitted.
 */
package com.rendator.android.network.req

data class CategoryRecommendReq(
    var title: String?,
    var description:String? = null
)
