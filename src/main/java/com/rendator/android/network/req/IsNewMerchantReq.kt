/*
 * Holds a mutable userId whose default lets callers construct it without arguments.
 */
package com.rendator.android.network.req

data class IsNewMerchantReq(var userId: String = "")
