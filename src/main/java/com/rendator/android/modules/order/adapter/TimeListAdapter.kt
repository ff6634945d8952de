/*
 * A RecyclerView adapter for a list of time strings that highlights the chosen slot. The highlight
 * is tracked by the string value, not the position. A tap stores the tapped string, rebinds every
 * row so only matching rows take the theme color, and then tells the listener.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendator.android.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource

/**
 * The time slots of one day in the visit-time dialog. The slot equal to selectedTime starts
 * highlighted; a tap highlights that slot alone and reports it. A null list shows no items.
 */
class TimeListAdapter(
        private val context: Context?,
        private val times: List<String>?,
        private var selectedTime: String?,
        private val listener: OnTimeSelectedListener?
) : RecyclerView.Adapter<TimeListAdapter.TimeViewHolder>() {

    /**
     * This receives the adapter position and the slot string of a tap.
     */
    interface OnTimeSelectedListener {
        fun onTimeSelected(position: Int, time: String)
    }

    /**
     * A null list counts as zero items, so onBindViewHolder is never reached in that case.
     */
    override fun getItemCount(): Int = times?.size ?: 0

    /**
     * Rows are plain TextViews built in code, with 12dp of vertical padding converted through the
     * parent's density.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
        val tv = TextView(context)
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.gravity = Gravity.CENTER
        tv.textSize = 14f
        tv.setPadding(0, parent.dip(12), 0, parent.dip(12))
        val holder = TimeViewHolder(tv)
        tv.setOnClickListener {
            // The position is read when the tap happens, not when the view is created, so a
            // recycled holder reports its current slot. NO_POSITION (-1) makes getOrNull return
            // null, and the tap is ignored.
            val position = holder.adapterPosition
            val time = times?.getOrNull(position) ?: return@setOnClickListener
            selectedTime = time
            // A full rebind is needed because the old highlighted row's position is not kept.
            notifyDataSetChanged()
            listener?.onTimeSelected(position, time)
        }
        return holder
    }

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        val tv = holder.itemView as TextView
        // times is non-null here, because getItemCount is 0 otherwise.
        tv.text = times?.get(position)
        // For example, with selectedTime "10:00", the row showing "10:00" gets colorTheme and the
        // rest get colorCharcoal. Duplicate strings would all highlight.
        tv.textColorResource = if (times?.get(position) == selectedTime) R.color.colorTheme else R.color.colorCharcoal
    }

    class TimeViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
