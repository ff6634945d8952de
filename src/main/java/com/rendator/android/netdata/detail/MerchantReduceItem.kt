/*
 * One entry in MerchantReducesBean.list, giving a user, their city, a reduceFlower amount and a
 * time.
 */
package com.rendator.android.netdata.detail

class MerchantReduceItem {
    var userId: String?= null
    var userAvatar: String?= null
    var homeCity: String?= null
    var reduceFlower: Int?= null
    var userName: String?= null
    var reduceTime: String?= null
}
