/*
 * Wraps one non-null list of integers in the field expressCompany.
 */
package com.rendator.android.netdata.publish

data class ExpressCompanyResp(
    val expressCompany: List<Int>
)
