/*
 * Data class wrapping a single mutable keyword string that must be supplied.
 */
package com.rendator.android.network.req

data class AssociateKwReq(
        var kw: String
)
