/*
 * Shows a list of days where a tap marks one day as chosen. The checked flag lives on each
 * CallTimeResp.Date in days. A tap clears every flag, sets the tapped one, rebinds all rows and
 * then tells the listener. onBindViewHolder styles each row purely from that flag.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.giver.CallTimeResp
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

/**
 * days is changed in place by taps, so callers holding the same list see the new checked flags. A
 * null listener just skips the callback.
 */
class DayListAdapter(
        private val context: Context?,
        val days: List<CallTimeResp.Date>,
        private val listener: OnDaySelectedListener?
) : RecyclerView.Adapter<DayListAdapter.DayViewHolder>() {
    interface OnDaySelectedListener {
        fun onDaySelected(position: Int, item: CallTimeResp.Date)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        // The click handler is attached once when the holder is created and reads adapterPosition
        // at tap time, so it stays correct after the holder is rebound to another day.
        val viewHolder = DayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_giver_visit_day, parent, false))
        viewHolder.itemView?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                val adapterPosition = viewHolder.adapterPosition
                // NO_POSITION means the holder is no longer tied to an item. The click is still
                // tracked, but the selection is left unchanged.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Clearing every flag first keeps at most one day checked. For example, tapping
                // row 2 after row 0 leaves only row 2 true.
                for (day in days) {
                    day.checked = false
                }
                days[adapterPosition].checked = true
                // A full refresh is needed because the previously checked row, wherever it is,
                // must be redrawn unchecked.
                notifyDataSetChanged()
                // The listener runs after the flags change, so it sees the new selection in days.
                listener?.onDaySelected(adapterPosition, days[adapterPosition])
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        return viewHolder
    }

    override fun getItemCount(): Int {
        return days.size
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val item = days[position]
        holder.itemView?.findViewById<TextView>(R.id.tv_day)?.text = item.name
        // Each branch sets colour, size, weight, background and marker together, so a rebound
        // holder carries nothing over from the other state.
        if (item.checked) {
            holder.itemView?.findViewById<TextView>(R.id.tv_day)?.textColor = Color.parseColor("#27be76")
            holder.itemView?.findViewById<TextView>(R.id.tv_day)?.textSize = 17f
            holder.itemView?.findViewById<TextView>(R.id.tv_day)?.paint?.isFakeBoldText = true
            holder.itemView?.findViewById<FrameLayout>(R.id.fl_day)?.backgroundColorResource = R.color.white
            holder.itemView?.findViewById<View>(R.id.view_flag)?.visibility = View.VISIBLE
        } else {
            holder.itemView?.findViewById<TextView>(R.id.tv_day)?.textColorResource = R.color.colorCharcoal
            holder.itemView?.findViewById<TextView>(R.id.tv_day)?.textSize = 14f
            holder.itemView?.findViewById<TextView>(R.id.tv_day)?.paint?.isFakeBoldText = false
            holder.itemView?.findViewById<FrameLayout>(R.id.fl_day)?.backgroundColorResource = R.color.transparent
            holder.itemView?.findViewById<View>(R.id.view_flag)?.visibility = View.GONE
        }
    }

    /**
     * A plain holder; rows look up their views by id on every bind.
     */
    class DayViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
