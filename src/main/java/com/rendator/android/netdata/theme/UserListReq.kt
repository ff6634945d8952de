/*
 * Paged query for an id, defaulting to page 1 with 20 items.
 */
package com.rendator.android.netdata.theme

data class UserListReq(var id: String,
        var pageNum: Int = 1,
        var pageSize: Int = 20)
