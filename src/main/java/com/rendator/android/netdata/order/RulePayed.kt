/*
 * Carries one order's payment status and time-limited discount setting as plain data with no
 * behaviour.
 */
package com.rendator.android.netdata.order

data class RulePayed(
        var status: Int, // 1：有已付金额  0：未付款
        var discount_type:Int,//1：代表限时减免的折扣是固定金额，0：代表限时减免是相对于限时单价折扣(乘以一个小数点)
        var discount_value:Double,//限时减免的折扣值，如果限时减免的折扣是固定金额则返回具体值，如果是根据相对于限时单价，则需要乘单价得到具体金额
        var memo: String)
