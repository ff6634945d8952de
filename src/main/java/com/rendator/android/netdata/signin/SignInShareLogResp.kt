/*
 * Combines today's claimed and shared counts with a nested Res result.
 */
package com.rendator.android.netdata.signin

data class SignInShareLogResp (

        //当日已领取次数
        val gotFlowers: Int,

        //当日已分享次数
        val shareTimes: Int,

        val res: Res
)
