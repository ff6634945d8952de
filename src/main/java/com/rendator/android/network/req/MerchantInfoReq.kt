/*
 * Request body naming a merchant by user id, which is empty by default.
 */
package com.rendator.android.network.req

data class MerchantInfoReq(
    var userId: String = ""
)
