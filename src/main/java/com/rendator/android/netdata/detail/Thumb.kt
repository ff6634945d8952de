/*
 * A Serializable image with a height and width, all null by default; Gson reads them from the keys
 * img, h and w.
 */
package com.rendator.android.netdata.detail

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Thumb(
        @SerializedName("img")
        var img: String? = null,
        @SerializedName("h")
        var h: Int? = null,
        @SerializedName("w")
        var w: Int? = null
) : Serializable
