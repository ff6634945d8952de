/*
 * Fills an empty-state card whose content depends on login state. Logged-in users see the no-data
 * image and a button that posts MainViewPagerSwitchEvent(0) on the default EventBus. Everyone else
 * sees the login prompt and a button that opens the login activity.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.eventbus.event.MainViewPagerSwitchEvent
import com.rendator.support.utils.SupportActivityUtils
import org.greenrobot.eventbus.EventBus

class TrackEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindEmptyState() {
        if (DataCenter.isLogin()) {
            // The image and texts are set only when a context is present, but the click listener
            // below is attached either way.
            itemView.context?.let {
                itemView.findViewById<ImageView>(R.id.trackEmptyImage).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.track_empty_no_data))
                itemView.findViewById<TextView>(R.id.trackEmptyTv).text = it.getText(R.string.track_no_data)
                itemView.findViewById<TextView>(R.id.trackToWatch).text = it.getText(R.string.track_to_watch)
            }
            // Both listeners are stateless singleton objects, so rebinding just swaps which shared
            // instance is attached and keeps no reference to this holder.
            itemView.findViewById<TextView>(R.id.trackToWatch).setOnClickListener(HomeTabClickListener)
        } else {
            itemView.context?.let {
                itemView.findViewById<ImageView>(R.id.trackEmptyImage).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.track_empty_no_login))
                itemView.findViewById<TextView>(R.id.trackEmptyTv).text = it.getText(R.string.track_warn_login)
                itemView.findViewById<TextView>(R.id.trackToWatch).text = it.getText(R.string.track_to_login)
            }
            itemView.findViewById<TextView>(R.id.trackToWatch).setOnClickListener(LoginClickListener)
        }
    }

    /**
     * Shared by every holder showing the logged-out state.
     */
    private object LoginClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            SupportActivityUtils.startLoginActivity()
        }
    }

    private object HomeTabClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // switch the main pager back to its first page
            EventBus.getDefault().post(MainViewPagerSwitchEvent(0))
        }
    }
}
