/*
 * Mutable result holder; reduceList stays null until assigned, so callers must check it before
 * use.
 */
package com.rendator.android.netdata.flower

class DoReducePriceResp{
    var total = 0
    var reduceFlower = 0
    var totalFlower = 0
    var reduceList: ArrayList<ReduceUserItem>? = null
}
