/*
 * Request data with a room number; refuseTime defaults to 0 and refuseToday to false.
 */
package com.rendator.android.network.req

data class PkRefuseReq(val roomNumber: String, val refuseTime: Long=0L, val refuseToday:Boolean=false)
