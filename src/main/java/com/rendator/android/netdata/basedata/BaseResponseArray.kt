/*
 * Response envelope whose list payload is non-null; err defaults to null when omitted.
 */
package com.rendator.android.netdata.basedata

import com.rendator.android.netdata.ErrorBean

data class BaseResponseArray<T>(
        val err: ErrorBean? = null,
        val success: Boolean,
        val data: List<T>
)
