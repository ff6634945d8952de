/*
 * Response model grouping nested data classes; only isApply and the fields inside Rule and Button
 * are non-nullable.
 */
package com.rendator.android.netdata.index

data class JackPotInfoResp(
    val headTip: String?,
    val isApply: Boolean,
    val kf: Kf?,
    val promoInfo: PromoInfo?,
    val rule: Rule?
) {
    data class Kf(
        val qrcode: String?,
        val wechat: String?
    )

    /**
     * All four point and price values are nullable Ints.
     */
    data class PromoInfo(
        val topicPromoPoint: Int?,
        val currentPromoPoint: Int?,
        val topicPromoPrice: Int?,
        val userPoint: Int?
    )

    data class Rule(
        val img: String,
        val button: Button
    )

    data class Button(
        val title: String,
        val path: String
    )
}
