/*
 * Holds a single boolean status taken from a response.
 */
package com.rendator.android.netdata.topic

data class MineReadingResp(var status: Boolean)
