/*
 * Holds six required read-only integers named one through six, compared by value.
 */
package com.rendator.android.netdata.flower

data class signFlower(
  val one:Int,
  val two:Int,
  val three:Int,
  val four:Int,
  val five:Int,
  val six:Int
)
