/*
 * Wraps a single user identifier string in an immutable data class.
 */
package com.rendator.android.network.req

data class UserReq(
        val userId: String
)
