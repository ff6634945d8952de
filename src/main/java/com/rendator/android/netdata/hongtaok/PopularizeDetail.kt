/*
 * Immutable record of popularize detail values; every property is nullable, so each read needs a
 * null check.
 */
package com.rendator.android.netdata.hongtaok

data class PopularizeDetail(
    val popularizeId: Int?,
    val popularizeUserId: String?,
    val assetLimit: String?,
    val assetPer: Int?,
    val status: Boolean?,
    val balance: Int?,
    val total: Int?,
    val wechat: String?,
    val qrcode: String?
)
