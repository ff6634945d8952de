/*
 * Has the same four nullable fields as GetRoomInfoResp: room data, a PkErr, an error message and a
 * success flag.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class JoinResp (

    @SerializedName("data") var data : RoomData? = null,
    @SerializedName("err") var err : PkErr? = null,
    @SerializedName("errorMes") var errorMes : String? = null,
    @SerializedName("success") var success : Boolean? = null
)
