/*
 * Response with the credit added and a list of Water entries; sign is null when omitted.
 */
package com.rendator.android.netdata.flower

data class TakeWaterResp(
    val creditAdd: Int,
    val water: List<Water>,
    val sign: Sign? = null
)
