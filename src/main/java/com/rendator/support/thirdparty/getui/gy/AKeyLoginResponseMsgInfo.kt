/*
 * Login response holding an optional data payload and verification type.
 */
package com.rendator.support.thirdparty.getui.gy

data class AKeyLoginResponseMsgInfo(
         val data: AKeyLoginResponseMsgInfoData? = null,
        val verifyType: Int? = null,
)
