/*
 * Immutable pair of a today count and a total count, compared by value.
 */
package com.rendator.android.netdata.flower

data class Credit(
    val today: Int,
    val total: Int
)
