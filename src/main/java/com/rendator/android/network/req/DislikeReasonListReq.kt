/*
 * Request body holding one required category string, type, with no default.
 */
package com.rendator.android.network.req

data class DislikeReasonListReq (
    //类别
    var type : String
)
