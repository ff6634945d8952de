/*
 * Groups five read-only, non-null String fields, none with a default value.
 */
package com.rendator.android.netdata.theme

data class OptInfo(
        val priceTypeDesc: String,
        val markPossibleKnownUser: String,
        val markHotUser: String,
        val markSended: String,
        val markCanExchange: String
)
