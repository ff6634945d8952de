/*
 * Immutable paged request keyed by id, defaulting to page 1 of 40 items.
 */
package com.rendator.android.netdata.theme

data class OthersReq(val id: String, val pageSize: Int = 40, val pageNum: Int = 1) {
}
