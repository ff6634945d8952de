/*
 * Shows visit dates as rows, each with a day radio button and a nested two-column grid of time
 * slots. The selection is stored in each date's checked field. A click clears every date, checks
 * the tapped one, rebinds every row and calls onDateChanged. Binding shows the slot grid only for
 * the checked date and gives it a TimeSlotAdapter that shares the same listener, so slot picks
 * from every date reach that single listener.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.rendator.android.R
import com.rendator.android.netdata.giver.CallTimeResp
import com.rendator.common.basic.util.Logger

class VisitDateAdapter(private val context: Context,
                       val dates: MutableList<CallTimeResp.Date>,
                       val listener: TimeSlotAdapter.TimeSlotListener?)
    : RecyclerView.Adapter<VisitDateAdapter.DateViewHolder>() {

    override fun getItemCount(): Int = dates.size

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_visit_date, parent, false)
        val holder = DateViewHolder(view)
        view.findViewById<RadioButton>(R.id.rb_day).setOnClickListener{
            val pos = holder.adapterPosition
            // Skips taps on a row with no adapter position, such as one that is being removed.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            dates.forEach { it.checked = false }
            dates[pos].checked = true
            notifyDataSetChanged()
            listener?.onDateChanged()
        }
        return holder
    }

    override fun onBindViewHolder(holder: DateViewHolder,
                                  position: Int) {
        Logger.d("bind", "bindbindbind")
        val rb = holder.itemView.findViewById<RadioButton>(R.id.rb_day)
        rb.isChecked = dates[position].checked
        rb.text = dates[position].name
        val rv = holder.itemView.findViewById<RecyclerView>(R.id.rv_time)
        rv.visibility = if (dates[position].checked) View.VISIBLE else View.GONE
        // A new layout manager and TimeSlotAdapter are created on every bind, so each rebind of
        // the dates starts the slot grid with nothing checked.
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.adapter = TimeSlotAdapter(context, dates[position].date, dates[position].list, listener)
    }

    class DateViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {

    }

}
