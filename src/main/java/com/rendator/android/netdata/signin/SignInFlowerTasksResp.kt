/*
 * Groups Fresh and Daily values with the total, locked and free credit amounts.
 */
package com.rendator.android.netdata.signin

data class SignInFlowerTasksResp (
        var fresh : Fresh,
        var daily: Daily,
        var credit: Double,
        var lockCredit: Double,
        var freeCredit: Double
)
