/*
 * Wraps a list of hashtag records as mutable data, with no logic of its own.
 */
package com.rendator.android.netdata.detail

/**
 * The list defaults to an empty mutable list, so it is not null when omitted.
 */
data class HashtagResp(var list: MutableList<HashtagResp.Hashtag> = mutableListOf()) {
    /**
     * Each field has a default: text fields are null and numeric fields are zero.
     */
    data class Hashtag(var id: Int = 0,
                       var name: String? = null,
                       var type: Int = 0,
                       var parentType: Int = 0,
                       var banner: String? = null,
                       var descr: String? = null,
                       var articleAmount: Int = 0,
                       var productAmount: Int = 0,
                       var path: String? = null
    )
}
