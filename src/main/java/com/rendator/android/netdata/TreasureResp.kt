/*
 * Groups a countdown value, an award amount, optional icon settings and a path.
 */
package com.rendator.android.netdata

data class TreasureResp(
    var remainingTime: Int = 0,
    var award: Int = 0,
    var iconSwitch: Boolean = false,
    var iconPic: String? = null,
    var iconMsg: String? = null,
    var path: String? = null
)
