/*
 * Payment request fields; the JSON key package maps to packagestr because package is a Kotlin
 * keyword.
 */
package com.rendator.android.netdata.order

import com.google.gson.annotations.SerializedName

data class Data (
        @SerializedName("package")
        val packagestr: String ,
        val prepayid: String,
        val partnerid:Int,
        val timestamp: Int,
        val noncestr: String,
        val appid:String,
        val sign:String,
        val orderFee:Int, //单位:分
        val needPay:Boolean
)
