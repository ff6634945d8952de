package com.rendator.android.netdata.thank

import java.util.ArrayList

/**
 * @Description 謝謝你的模板列表
 */
data class GetTksCardListResp(
        var templateList: ArrayList<ThxTemplateBean>,
        var thxHashTag: String? = null
)
