/*
 * Wraps a list of HashTag items; the list itself may be null.
 */
package com.rendator.android.netdata.publish

data class HashtagResp(
        var hashtags: List<HashTag>?
)
