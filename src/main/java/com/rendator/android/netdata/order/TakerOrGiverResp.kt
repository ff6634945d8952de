package com.rendator.android.netdata.order

import java.io.Serializable

/**
 * One page of the user's apply (taker) or give (giver) records, with the counts of both tabs.
 */
data class TakerOrGiverResp(
        val giveTotal: Int,
        val takeTotal: Int,
        val garden: Garden,
        val list: ArrayList<Order>? = null,
        val nextPage: Boolean
) : Serializable
