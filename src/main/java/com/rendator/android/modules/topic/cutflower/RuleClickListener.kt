/*
 * Click listener that opens the web view route with the reduce-rule URL and the title 砍花规则
 * (cut-flower rules).
 */
package com.rendator.android.modules.topic.cutflower

import android.view.View

import com.rendator.support.constants.URLConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent

object RuleClickListener: View.OnClickListener{
    override fun onClick(v: View?) {
        ARouterAgent.build("/app/webview_index")
            .withString("url", URLConstant.REDUCE_RULE_URL)
            .withString("title", "砍花规则")
            .navigation()
    }
}
