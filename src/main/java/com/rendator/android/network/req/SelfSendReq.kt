/*
 * Holds an orderId that may be null, together with an action string that is always required.
 */
package com.rendator.android.network.req

data class SelfSendReq(
        var orderId: String?,
        var action: String
)
