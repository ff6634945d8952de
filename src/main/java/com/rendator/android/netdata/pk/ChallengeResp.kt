/*
 * Gson-mapped response carrying room data, an error object and message, and a success flag, all
 * nullable.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class ChallengeResp(
    @SerializedName("data")
    var `data`: RoomData? = null,//数据
    @SerializedName("err")
    var err: PkErr? = null,//错误对象
    @SerializedName("errorMes")
    var errorMes: String? = null,//错误信息
    @SerializedName("success")
    var success: Boolean? = null//是否成功
)
