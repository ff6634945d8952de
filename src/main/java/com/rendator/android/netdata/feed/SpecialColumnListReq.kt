/*
 * Wraps the special-column entries found under the JSON key "list", which may be null.
 */
package com.rendator.android.netdata.feed

import com.google.gson.annotations.SerializedName

data class SpecialColumnListReq(
    @SerializedName("list")
    var list: List<SpecialColumnListItemBean>?
)
