/*
 * Pairs a room number string with a nested InvitedDataUserMessage object; both fields are
 * nullable.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class InvitedData (

    @SerializedName("roomNumber") var roomNumber : String? = null,
    @SerializedName("userMessage") var userMessage : InvitedDataUserMessage? = null

)
