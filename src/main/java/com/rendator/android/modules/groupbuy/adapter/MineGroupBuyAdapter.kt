/*
 * Inflates every row from one member-item layout and reports a fixed row count. Binding sets no
 * data, so each row shows the layout exactly as inflated.
 */
package com.rendator.android.modules.groupbuy.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rendator.android.R

class MineGroupBuyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mine_group_buy, parent, false)
        return MineGroupBuyViewHolder(parent, itemView)
    }

    override fun getItemCount(): Int {
        // The count does not depend on any data: 100 rows are always reported.
        return 100
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    class MineGroupBuyViewHolder(private val group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
}
