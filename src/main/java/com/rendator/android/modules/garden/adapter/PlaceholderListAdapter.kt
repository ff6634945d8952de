/*
 * Fills a RecyclerView with 100 rows: a tips row at position 0, then plain one-line text rows,
 * each showing its own position.
 */
package com.rendator.android.modules.garden.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendator.android.modules.garden.adapter.holder.TipsViewHolder

class PlaceholderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TipsViewHolder(parent)
            else -> PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The tips row binds nothing, while a text row shows its position; position 5, for
        // example, shows the text "5".
        if (holder !is TipsViewHolder) {
            if (holder is PlaceholderViewHolder) {
                holder.itemView?.findViewById<TextView>(android.R.id.text1)?.apply {
                    text = "$position"
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return 100
    }

    /**
     * Type 0 is returned only for position 0, matching the TipsViewHolder branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    companion object

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
