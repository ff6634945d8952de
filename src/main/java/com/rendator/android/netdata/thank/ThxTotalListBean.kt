/*
 * Holds receive and send counts; MineThxListResp carries one as totalList.
 */
package com.rendator.android.netdata.thank

data class ThxTotalListBean(
        val receive: Int,
        val send: Int

)
