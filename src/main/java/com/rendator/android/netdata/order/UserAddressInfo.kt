package com.rendator.android.netdata.order

/**
 * Name, phone and address of the giver or the taker of an order.
 */
data class UserAddressInfo(
        val userName: String? = null,
        val userPhone: String? = null,
        val userAddress: String? = null
)
