/*
 * Wraps a single mutable, non-null tagNames string as a data class.
 */
package com.rendator.android.network.req

data class InterestReq(
    var tagNames: String
)
