/*
 * Gson maps three optional string keys into these fields, and each field stays null when its key
 * is absent.
 */
package com.rendator.android.netdata.feed

import com.google.gson.annotations.SerializedName

data class Extra02(
        @SerializedName("appid")
        var appid: String? = null,
        @SerializedName("redirectUrl")
        var redirectUrl: String? = null,
        @SerializedName("urltype")
        var urltype: String? = null
)
