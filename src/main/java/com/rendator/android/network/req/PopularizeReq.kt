/*
 * Request data where popularizeId and status are required, while assetPer and assetLimit may be
 * null.
 */
package com.rendator.android.network.req

data class PopularizeReq(
        var popularizeId: Int,
        var assetPer: Int?,
        var assetLimit: Int?,
        var status: Boolean
)
