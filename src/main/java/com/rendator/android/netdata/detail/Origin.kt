/*
 * Holds nullable img, h and w values, null by default, as a Serializable.
 */
package com.rendator.android.netdata.detail

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Origin(
        @SerializedName("img")
        var img: String? = null,
        @SerializedName("h")
        var h: Int? = null,
        @SerializedName("w")
        var w: Int? = null
) : Serializable
