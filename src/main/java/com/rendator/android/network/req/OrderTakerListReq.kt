/*
 * Page number plus status and type strings, all required and non-null.
 */
package com.rendator.android.network.req

data class OrderTakerListReq(var pagenum: Int, var status: String, var type: String)
