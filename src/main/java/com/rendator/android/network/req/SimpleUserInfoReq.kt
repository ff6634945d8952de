/*
 * Request body carrying only a userId, which defaults to an empty string.
 */
package com.rendator.android.network.req

data class SimpleUserInfoReq(var userId: String = "")
