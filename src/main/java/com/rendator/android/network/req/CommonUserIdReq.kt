/*
 * Request holding one userId, whose default gives a no-argument constructor.
 */
package com.rendator.android.network.req

data class CommonUserIdReq(
    var userId: String = ""
)
