/*
 * Order feedback request whose four nullable fields all default to empty strings.
 */
package com.rendator.android.network.req

data class OrderFeedbackReq(
        var order_id: String? = "",
        var type: String? = "",
        var content: String? = "",
        var pic: String? = ""
)
