/*
 * Immutable task entry built from four required strings.
 */
package com.rendator.android.netdata.flower

data class Task(
  val icon: String,
  val title: String,
  val desc: String,
  val path: String
)
