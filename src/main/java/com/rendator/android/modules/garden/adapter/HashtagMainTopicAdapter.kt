/*
 * Feeds a RecyclerView a fixed run of 100 rows: a filter row at position 0 with two checkboxes,
 * and theme rows at every other position. The checkbox listeners are wired once, when the filter
 * holder is created, and they keep at most one of the two boxes checked. Binding sets nothing per
 * row, so rows show their layouts as inflated.
 */
package com.rendator.android.modules.garden.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.common.basic.util.Logger

class HashtagMainTopicAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d("HashtagMainTopicAdapter","onCreateViewHolder")
        return when (viewType) {
            0-> {
                val holder = FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hashtag_main_filter, parent, false))
                // Checking a box unchecks the other. That change fires the other box's listener
                // with checked false, which only tracks the click, so there is no loop. Unchecking
                // a box leaves the other alone, so both may end up unchecked.
                holder.itemView.findViewById<CheckBox>(R.id.cbDynamic).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                        if (checked) {
                            holder.itemView.findViewById<CheckBox>(R.id.cbTreasure).isChecked = false
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(button)
                    }
                })
                holder.itemView.findViewById<CheckBox>(R.id.cbTreasure).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                        if (checked) {
                            holder.itemView.findViewById<CheckBox>(R.id.cbDynamic).isChecked = false
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(button)
                    }
                })
                holder
            }
            else-> ThemeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_theme, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is FilterViewHolder->{

            }
            is ThemeViewHolder->{

            }
        }
    }

    override fun getItemCount(): Int {
        return 100
    }

    /**
     * View type 0 matches the filter branch in onCreateViewHolder, and every other value, here 1,
     * gives a theme row.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0-> 0
            else -> 1
        }
    }

    companion object

    class ThemeViewHolder(view: View): RecyclerView.ViewHolder(view)
    class FilterViewHolder(view: View): RecyclerView.ViewHolder(view)
}
