/*
 * Keeps every paging value as a string, so pageSize defaults to the text "20" rather than a
 * number.
 */
package com.rendator.android.network.req

data class SearchReq(
        var kw: String,
        var pagenum: String,
        var pageSize: String = "20"
)
