package com.rendator.android.netdata

/**
 * All flags default to false, so an absent field reads as false.
 */
data class BindPhoneResp(
        /**
         * new : true
         * bindPhone : true
         * popup : true
         */
        var new: Boolean = false,
        var bindPhone: Boolean = false,
        var popup: Boolean = false
)
