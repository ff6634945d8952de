/*
 * Placeholder row for an empty posts list. bindEmptyState chooses one of two variants. With the
 * publish area, the publish button is visible and one tip text shows. Without it, the button is
 * hidden and the other tip text shows. A click on the button opens the compose choice route and
 * then reports the click to analytics.
 */
package com.rendator.android.modules.user

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.layout_all_dynamic_empty.view.*

class EmptyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.layout_all_dynamic_empty, parent, false)) {
    fun bindEmptyState(showPublishArea: Boolean) {
        if (showPublishArea) {
            itemView.tvPublish.visibility = View.VISIBLE
            itemView.tvTip.text = "你还没发布过任何东西哦~"
        } else {
            itemView.tvPublish.visibility = View.GONE
            itemView.tvTip.text = "TA还没发布过任何东西哦~"
        }
        itemView.tvPublish.setOnClickListener(ComposeClickListener)
    }

    // A single stateless listener is shared by every holder, so binding again creates no new
    // object.
    private object ComposeClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            ARouterAgent.build("/app/compose_choice").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
}
