/*
 * Error pair of a string em and an integer ec, required by every bid record response.
 */
package com.rendator.android.netdata.bidrecord

data class Err(val em: String, val ec: Int)
