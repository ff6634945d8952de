/*
 * Serializable record of one bid: its id, time, price, status code and name, plus the bidder's
 * name, avatar, city and id.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

class MerchantBidBean : Serializable {
    var id: Int?= null
    var bidCtime: String?= null
    var bidPrice: Int?= null
    var bidStatus: Int?= null
    var bidStatusname: String?= null
    var userName: String?= null
    var userAvatar: String?= null
    var homecity: String?= null
    var userId: String?= null
}
