/*
 * Shows a fixed list of bids as grid cells inflated from item_topic_detail_bid_history, one cell
 * per list entry, and the cell at a position always shows the bid at the same index.
 */
package com.rendator.android.modules.topic.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.detail.BidBean
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp

/**
 * The bidders shown in the bid dialog's grid: avatar, name and the flowers each one bid.
 */
class BidHistoryAdapter(private val bids: List<BidBean>) : RecyclerView.Adapter<BidHistoryAdapter.BidViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
        return BidViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_detail_bid_history, parent, false))
    }

    override fun getItemCount(): Int = bids.size

    override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
        val bid = bids[position]
        // Views are looked up on every bind rather than kept in the holder, and a cell missing any
        // of these ids simply skips that field.
        holder.itemView.findViewById<CircleImageView>(R.id.ivAvatar)?.let {
            GlideApp.with(it).load(bid.userAvatar).into(it)
        }
        holder.itemView.findViewById<TextView>(R.id.tvName)?.text = bid.userName
        // bid_price is shown as a bare number, so 30 becomes "30".
        holder.itemView.findViewById<TextView>(R.id.tvCount)?.text = bid.bid_price.toString()
    }

    class BidViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
