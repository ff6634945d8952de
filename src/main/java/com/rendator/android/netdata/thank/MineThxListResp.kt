package com.rendator.android.netdata.thank

import java.util.ArrayList

/**
 * @Description 我的謝謝你列表
 */
data class MineThxListResp(
        val list: ArrayList<ThxVideoBean>,
        val totalList: ThxTotalListBean,
        val next_page: Boolean,
        val total: Int,
        val pagenum: Int
)
