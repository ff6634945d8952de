/*
 * Holds an integer success and a string data, both read-only.
 */
package com.rendator.android.netdata.personal

data class EditResult(val success: Int, val data: String)
