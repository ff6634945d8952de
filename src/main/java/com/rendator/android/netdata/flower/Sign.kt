/*
 * Immutable result that pairs a message with a count of days.
 */
package com.rendator.android.netdata.flower

data class Sign(
  val message: String,
  val days: Int
)
