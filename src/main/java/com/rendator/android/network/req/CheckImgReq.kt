/*
 * Wraps one non-null imgUrl string, which must be passed at construction.
 */
package com.rendator.android.network.req

data class CheckImgReq (
    var imgUrl: String
)
