/*
 * Immutable request carrying only a required, non-null room number string.
 */
package com.rendator.android.network.req

data class PkGetRoomReq(val roomNumber: String)
