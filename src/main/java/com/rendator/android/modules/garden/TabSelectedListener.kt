/*
 * Styles the custom views of the tabs: the selected tab gets a bold title and a visible cursor,
 * and an unselected tab returns to normal weight with the cursor gone. Reselection does nothing.
 * Tabs without a custom view, titleText or cursor are skipped.
 */
package com.rendator.android.modules.garden

import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView

import com.rendator.android.R
import com.rendator.common.intergation.stat.StatAgent

class TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.let {
            it.findViewById<TextView>(R.id.titleText)?.apply {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        tab?.customView?.let {
            it.findViewById<View>(R.id.cursor)?.visibility = View.GONE
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.let {
            it.findViewById<TextView>(R.id.titleText)?.apply {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        tab?.customView?.let{
            it.findViewById<View>(R.id.cursor)?.visibility = View.VISIBLE
        }
        // Reports the selected tab's title. When there is no custom view or title, the string
        // "null" is sent.
        StatAgent.filterClick(tab?.customView?.findViewById<TextView>(R.id.titleText)?.text.toString())
    }
}
