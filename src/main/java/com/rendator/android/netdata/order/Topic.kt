package com.rendator.android.netdata.order

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The topic part of the pre-order info.
 */
@Parcelize
data class Topic(
        var topic_title: String? = null,
        var firstpic: String? = null,
        var order_price: Int = 0,
        var delivery_type: String? = null,
        var freight_fee: Double = 0.0,
        var platform_discount_type: Int = 0,
        var reduces: Reduces,
        var isMerchantProduct: Boolean = false,
        var isVirtualProduct: Boolean = false,
        var merchantPayBtnName: String? = null,
        var remarkRequired: Int = 0,
        var remarkTip: String? = null,
        var weightEstimation: Int = 0
) : Parcelable
