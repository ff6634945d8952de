/*
 * Request body that carries only an integer act_code, which must always be supplied.
 */
package com.rendator.android.netdata.flower

data class TakeWaterReq(
    val act_code: Int
)
