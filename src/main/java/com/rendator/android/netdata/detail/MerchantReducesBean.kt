/*
 * Holds a page of MerchantReduceItem entries with its totals and flags, and list starts empty
 * rather than null.
 */
package com.rendator.android.netdata.detail

class MerchantReducesBean {
    var nextPage: Boolean?= null
    var total: Int?= null
    var totalFlower: Int?= null
    var reduceEnable: Boolean?= null
    var list: ArrayList<MerchantReduceItem> = ArrayList()
    var totalText: String = ""
}
