/*
 * Holds one special-column entry, mapped from the JSON keys named in each @SerializedName
 * annotation.
 */
package com.rendator.android.netdata.feed

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, and lastTime stays a raw string that is never parsed as a date.
 */
data class SpecialColumnListItemBean(
        @SerializedName("head")
        var head: String?,
        @SerializedName("kol")
        var kol: Boolean?,
        @SerializedName("lastTime")
        var lastTime: String?,
        @SerializedName("link")
        var link: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("specialColumn")
        var specialColumn: Boolean?
)
