/*
 * Response with a nullable show flag and show count, either of which may be absent.
 */
package com.rendator.android.netdata.comment

data class AppEvaluationResp(
    val isShow: Boolean?,// 是否弹出应用评价
    val showCounts: Int?// 显示次数
)
