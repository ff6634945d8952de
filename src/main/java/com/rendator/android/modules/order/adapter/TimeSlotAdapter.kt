/*
 * Lists the time slots for one date as radio buttons built in code, and keeps at most one slot
 * selected. The checks list runs alongside slots index for index. A click clears every flag, sets
 * the clicked one, rebinds all rows through notifyDataSetChanged, and then sends the date joined
 * with the slot text to the listener. onBindViewHolder reads checks to set each button's checked
 * state and text colour, so checks must stay the same length as slots.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.rendator.android.R
import org.jetbrains.anko.textColorResource

class TimeSlotAdapter (private val context: Context,
                       val date: String?,
                       val slots: List<String>?,
                       val listener: TimeSlotListener?)
    : RecyclerView.Adapter<TimeSlotAdapter.SlotViewHolder>() {
    /**
     * Holds one flag per slot, each set to false at construction; it stays empty when slots is
     * null, which matches a getItemCount of zero.
     */
    private val checks = arrayListOf<Boolean>()

    init {
        slots?.forEach { checks.add(false) }
    }

    override fun getItemCount(): Int {
        return slots?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): SlotViewHolder {
        val rb = RadioButton(context)
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rb.layoutParams = lp
        // Removing the button drawable leaves only the text, so the text colour set in
        // onBindViewHolder is what shows the selection.
        rb.buttonDrawable = null
        rb.textSize = 12f
        rb.gravity = Gravity.CENTER
        val holder = SlotViewHolder(rb)
        rb.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            // Ignores clicks on a row that has no current position, such as one being removed.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            for (i in checks.indices) {
                checks[i] = false
            }
            checks[adapterPosition] = true
            notifyDataSetChanged()
            // With date "Mon" and slot "10:00" the listener receives "Mon 10:00"; a null date or
            // slot is formatted as the text "null".
            listener?.onSlotPicked(String.format("%s %s", date, slots?.get(adapterPosition)))
        }
        return holder
    }

    override fun onBindViewHolder(holder: SlotViewHolder,
                                  position: Int) {
        val rb = holder.itemView as RadioButton
        rb.text = slots?.get(position)
        rb.isChecked = checks[position]
        rb.textColorResource = if (checks[position]) R.color.colorTheme else R.color.colorCharcoal
    }

    class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface TimeSlotListener {
        fun onSlotPicked(slot: String)
        fun onDateChanged()
    }
}
