/*
 * Gson-mapped reply holding an error object, an error message and a success flag, each defaulting
 * to null.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class RefuseResp(
    @SerializedName("err")
    var err: PkErr? = null,
    @SerializedName("errorMes")
    var errorMes: String? = null,
    @SerializedName("success")
    var success: Boolean? = null
)
