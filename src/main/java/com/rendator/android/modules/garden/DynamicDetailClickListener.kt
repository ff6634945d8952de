/*
 * Click listener that opens the dynamic detail screen for the header's activityRuleTopicid, and
 * does nothing when RouterManager returns no postcard.
 */
package com.rendator.android.modules.garden

import android.view.View

import com.rendator.android.netdata.theme.Header
import com.rendator.support.thirdparty.arouter.RouterManager

class DynamicDetailClickListener(private val header: Header) : View.OnClickListener {

    override fun onClick(v: View?) {
        RouterManager.dynamicDetailPostcard(header.activityRuleTopicid)?.navigation()
    }
}
