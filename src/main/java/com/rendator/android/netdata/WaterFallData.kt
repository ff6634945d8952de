/*
 * Groups six nullable fields; only handExp and poolType can be left out at construction, taking
 * defaults.
 */
package com.rendator.android.netdata

data class WaterFallData(
        var assemEnum: Int?,
        var data: WaterFallItemData?,
        var id: String?,
        var requestId: String?,
        var handExp: String? = "",
        var poolType: String? = ""
)
