/*
 * Holds a parsed JSON reply whose four fields are all nullable and default to null, so any key
 * missing from the reply stays null.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class GetRoomInfoResp (

    @SerializedName("data") var data : RoomData? = null,
    @SerializedName("err") var err : PkErr? = null,
    @SerializedName("errorMes") var errorMes : String? = null,
    @SerializedName("success") var success : Boolean? = null
)
