/*
 * Request body carrying only a page number for a paged list.
 */
package com.rendator.android.network.req

data class ListReq(var pagenum: Int)
