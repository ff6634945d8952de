/*
 * Uses the same layout as GetRoomInfoResp and JoinResp: nullable room data, PkErr, errorMes and
 * success fields, each defaulting to null.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class PkGiveUpResp (

    @SerializedName("data") var data : RoomData? = null,
    @SerializedName("err") var err : PkErr? = null,
    @SerializedName("errorMes") var errorMes : String? = null,
    @SerializedName("success") var success : Boolean? = null
)
