/*
 * Wraps a single mutable uuid string, which has no default and must be given at construction.
 */
package com.rendator.android.network.req

data class SendCodeReq(
        var uuid: String
)
