/*
 * Immutable request holding provinceName, cityName and countyName as three required strings.
 */
package com.rendator.android.network.req

data class AreaCodeReq(
    val provinceName: String,
    val cityName: String,
    val countyName: String
)
