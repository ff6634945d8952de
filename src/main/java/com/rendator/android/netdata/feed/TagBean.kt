/*
 * Immutable tag record holding an id, a name, and integer type and parent-type codes.
 */
package com.rendator.android.netdata.feed

data class TagBean(
    val tagId: Int,
    val tagName: String,
    val tagType: Int,
    val parentType: Int
)
