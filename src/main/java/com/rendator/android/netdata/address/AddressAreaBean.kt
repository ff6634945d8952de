/*
 * Immutable area entry with a numeric id, a name and the hasNex flag.
 */
package com.rendator.android.netdata.address

data class AddressAreaBean(
    val id: Int,
    val areaName: String,
    val hasNex: Boolean
)
