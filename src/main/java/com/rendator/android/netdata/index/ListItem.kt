/*
 * Data class pairing a selectable named entry with its index and Hashtag list.
 */
package com.rendator.android.netdata.index

data class ListItem(
    val name: String,
    val selected: Boolean,
    val index: Int,
    val hashtagList: List<Hashtag>
)
