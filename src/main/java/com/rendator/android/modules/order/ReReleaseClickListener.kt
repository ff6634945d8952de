/*
 * Click listener that opens the publish route for re-editing, passing the captured bean's topic_id
 * and pricetype, and then records the click. A null bean sends a null topic_id and a priceType of
 * 0.
 */
package com.rendator.android.modules.order

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.netdata.orderreview.ReviewTopicInfoBean
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal class ReReleaseClickListener(private val bean: ReviewTopicInfoBean?) :
        View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        ARouterAgent.build("/app/publish_treasure")
                .withString("topic_id", bean?.topic_id)
                .withInt("priceType", bean?.pricetype ?: 0).navigation()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
