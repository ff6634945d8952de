/*
 * Wraps two nullable strings read from the JSON keys ec and em.
 */
package com.rendator.android.netdata.pk

import com.google.gson.annotations.SerializedName

data class PkErr (
    @SerializedName("ec") var ec : String? = null,
    @SerializedName("em") var em : String? = null
)
