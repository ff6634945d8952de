/*
 * Carries a single credit amount as a double.
 */
package com.rendator.android.netdata.signin

data class SignInFlowerTodayResp (
        var credit: Double
)
