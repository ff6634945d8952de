/*
 * Wraps one integer type value in a mutable data class.
 */
package com.rendator.android.network.req

data class HashTagReq(var type : Int)
