/*
 * Freight estimate in yuan, with coupon use and optional delivery details.
 */
package com.rendator.android.netdata.order

data class EstimateFreightResp(
        var order_fee : Double, //运费,单位元
        var order_fee_offed : Double,
        var coupon_used : Boolean,
        var express: Express? = null
)
