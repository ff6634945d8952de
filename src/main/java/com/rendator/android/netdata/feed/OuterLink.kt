/*
 * Gson fills these fields from the JSON keys named in each @SerializedName, and every field is
 * nullable with a null default, so a missing key stays null.
 */
package com.rendator.android.netdata.feed

import com.google.gson.annotations.SerializedName

data class OuterLink(
        @SerializedName("extra") var extra: Extra02? = null,
        @SerializedName("img") var img: String? = null,
        @SerializedName("isOut") var isOut: Int? = null,
        @SerializedName("label") var label: String? = null,
        @SerializedName("platformType") var platformType: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("url") var url: String? = null
)
