/*
 * Holds one room number as the only field of this request data.
 */
package com.rendator.android.network.req

data class PkJoinReq(val roomNumber: String)
