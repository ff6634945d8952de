/*
 * Wraps a list of HashtagListItem entries; the reference is read-only, but the list's contents can
 * still change.
 */
package com.rendator.android.netdata

data class HashtagListResp(
    val list : ArrayList<HashtagListItem>
)
