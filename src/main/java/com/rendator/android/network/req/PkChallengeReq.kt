/*
 * Immutable request carrying only a required, non-null user id string.
 */
package com.rendator.android.network.req

data class PkChallengeReq(
    val userId: String
)
