/*
 * Wraps one non-null list of strings; equality and copy come from the data class.
 */
package com.rendator.android.netdata.popup

data class JumpListResp(
    val list: List<String>
)
