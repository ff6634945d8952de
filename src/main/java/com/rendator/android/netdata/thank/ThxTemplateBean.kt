/*
 * One template entry; GetTksCardListResp carries a list of these in templateList.
 */
package com.rendator.android.netdata.thank

data class ThxTemplateBean(
        val templateId: String,
        val templateTitle: String,
        val templateUrl: String,
        val type: String,
        val screenshot: String
)
