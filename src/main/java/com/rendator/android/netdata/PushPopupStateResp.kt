/*
 * Holds optional state and source strings, plus lastTime, which defaults to 0.
 */
package com.rendator.android.netdata

data class PushPopupStateResp(
        var state: String? = null,
        var lastTime: Long = 0,
        var source: String? = null
)
