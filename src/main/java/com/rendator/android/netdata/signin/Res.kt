/*
 * Pairs an integer success value with a string data payload.
 */
package com.rendator.android.netdata.signin

data class Res(val success: Int, val data: String)
