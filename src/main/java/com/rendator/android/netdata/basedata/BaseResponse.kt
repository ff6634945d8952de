/*
 * Generic response envelope: a success flag, an optional error and a nullable payload of type T.
 */
package com.rendator.android.netdata.basedata

import com.rendator.android.netdata.ErrorBean

data class BaseResponse<T>(
        val err: ErrorBean? = null,
        val success: Boolean,
        val data: T?
)
