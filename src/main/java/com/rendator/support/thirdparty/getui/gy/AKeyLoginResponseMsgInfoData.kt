/*
 * Login data with nullable token and pn fields, defaulting null.
 */
package com.rendator.support.thirdparty.getui.gy

data class AKeyLoginResponseMsgInfoData(
        //过期时间
         val expiredTime: Long? = null,
         val token: String? = null,
         val pn: String? = null
)
