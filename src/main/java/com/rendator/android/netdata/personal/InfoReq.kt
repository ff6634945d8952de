/*
 * Wraps one read-only userId string, which alone decides equality and hashing.
 */
package com.rendator.android.netdata.personal

data class InfoReq(val userId: String)
