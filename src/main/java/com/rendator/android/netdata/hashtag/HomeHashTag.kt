/*
 * Holds one list entry; every field is nullable, so readers must handle absent values.
 */
package com.rendator.android.netdata.hashtag

data class HomeHashTag(
    val id: Int?,
    val name: String?,
    val type: Int?,
    val parentType: Int?,
    val banner:String?
)
