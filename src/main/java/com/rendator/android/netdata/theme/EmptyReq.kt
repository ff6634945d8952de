/*
 * Single-field data class, and EmptyReq() needs no argument because data has a default.
 */
package com.rendator.android.netdata.theme

data class EmptyReq(var data: String = "")
