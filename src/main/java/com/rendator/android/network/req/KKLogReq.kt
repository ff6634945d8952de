/*
 * Holds one mutable integer scId, compared by value as a data class.
 */
package com.rendator.android.network.req

data class KKLogReq(var scId: Int)
