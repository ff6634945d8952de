/*
 * Carries a single non-null message string from an image check.
 */
package com.rendator.android.netdata.publish

data class CheckImgResp(
        val msg: String
)
