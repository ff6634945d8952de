/*
 * Single-flag response; newDevice stays false unless the parsed data sets it.
 */
package com.rendator.android.netdata

data class DevicesResp(
        /**
         * newDevice : false
         */
        var newDevice: Boolean = false
)
