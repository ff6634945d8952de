/*
 * A Serializable record of one taker, pairing user profile fields with the order's price and time.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

/**
 * 领取人信息
 */
class TakerBean : Serializable {
    var orderPrice: Int = 0
    var userName: String? = ""
    var userAvatar: String? = ""
    var userId: String = ""
    var userHomecity: String? = ""
    var orderCtime: String? = ""
}
