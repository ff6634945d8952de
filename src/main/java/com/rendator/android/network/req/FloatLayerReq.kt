/*
 * Mutable holder for a single code string.
 */
package com.rendator.android.network.req

data class FloatLayerReq(var code: String)
