/*
 * Holds one page of invite items with paging totals and a next-page flag.
 */
package com.rendator.android.netdata.signin

data class RedPacketList(
        var totalCount: Int ,
        var totalPage: Int,
        var pageNum: Int,
        var nextPage: Boolean,
        var list: ArrayList<RedPacketInviteItem>
)
