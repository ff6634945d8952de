/*
 * Immutable tab index, page number and page size with no defaults, so callers must supply all
 * three.
 */
package com.rendator.android.network.req

data class MineGiverTaker(val tabIndex: Int, val pageNum: Int, val pageSize: Int)
