/*
 * Styles tab custom views as the selection changes. The newly selected tab's titleText turns bold
 * and its cursor view becomes visible. The tab that lost selection returns to normal weight with
 * its cursor gone, and reselection does nothing. Tabs without a custom view or these ids are
 * passed over by the null-safe calls. Each selection is also reported to the analytics helper.
 */
package com.rendator.android.modules.compose

import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R

class TabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.titleText)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tab?.customView?.findViewById<View>(R.id.cursor)?.visibility = View.GONE
    }

    @SensorsDataInstrumented
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.titleText)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tab?.customView?.findViewById<View>(R.id.cursor)?.visibility = View.VISIBLE
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
    }

}
