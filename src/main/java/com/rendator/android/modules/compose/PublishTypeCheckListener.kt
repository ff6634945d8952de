/*
 * Reports each toggle of a compound button as a publish-treasure stat event that carries the new
 * checked state, then passes the change to the Sensors Data auto-tracker as a view click.
 */
package com.rendator.android.modules.compose

import android.widget.CompoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder

object PublishTypeCheckListener : CompoundButton.OnCheckedChangeListener {
    @SensorsDataInstrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // is_new carries isChecked directly, so checking sends true and unchecking sends false;
        // publish_type is left empty.
        StatAgent.publishTreasure(
            BundleBuilder
                .newBuilder()
                .put("publish_type", "")
                .put("is_new", isChecked)
                .build()
        )
        // buttonView is nullable here and is passed on as received.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }
}
