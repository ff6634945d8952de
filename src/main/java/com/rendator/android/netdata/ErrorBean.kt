package com.rendator.android.netdata

/**
 * The "err" object of the response envelope: ec is the error code, em the message to show.
 */
data class ErrorBean(
        val ec: Int,
        val em: String? = null
)
