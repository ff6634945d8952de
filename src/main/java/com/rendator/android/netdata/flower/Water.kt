/*
 * Immutable entry of three integers plus a desc string; no field has a default.
 */
package com.rendator.android.netdata.flower

data class Water(
    val num: Int,
    val expire: Int,
    val code: Int,
    val desc: String
)
