/*
 * Holds one hashtag entry with non-null fields; followFlag is the only one that can be reassigned
 * after construction.
 */
package com.rendator.android.netdata

data class HashtagListItem(
    val id: Int,
    val name: String,
    val desc: String,
    var followFlag: Int,
    val img: String,
    val backgroudImg: String
)
