/*
 * Holds user details as four nullable fields read from the JSON keys shown; sex is an Int, while
 * userId is a String.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class InvitedDataUserMessage (

    @SerializedName("avatar") var avatar : String? = null,
    @SerializedName("name") var name : String? = null,
    @SerializedName("sex") var sex : Int? = null,
    @SerializedName("userId") var userId : String? = null

)
