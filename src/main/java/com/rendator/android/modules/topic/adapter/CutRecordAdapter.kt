/*
 * Shows a fixed list of reduce records in a RecyclerView, with one inflated row per record. On
 * each bind, GlideApp loads the row's avatar and the name, time and flower count are written into
 * it; the list is held by reference, so the item count always matches its current size.
 */
package com.rendator.android.modules.topic.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp

class CutRecordAdapter (private val records : List<ReduceResp.Record>) : RecyclerView.Adapter<CutRecordAdapter.CutRecordViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CutRecordViewHolder {
        return CutRecordViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_detail_cut_record, parent, false))
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Views are found again on every bind rather than cached in the holder, and the count label
     * embeds reduceFlower inside a fixed text.
     */
    override fun onBindViewHolder(holder: CutRecordViewHolder, position: Int) {
        val record = records[position]
        holder.itemView?.findViewById<CircleImageView>(R.id.ivAvatar)?.let {
            GlideApp.with(it).load(record.userAvatar).into(it)
        }
        holder.itemView?.findViewById<TextView>(R.id.tvName)?.text = record.userName
        holder.itemView?.findViewById<TextView>(R.id.tvTime)?.text = record.reduceTime
        holder.itemView?.findViewById<TextView>(R.id.tvCount)?.text = "帮砍 ${record.reduceFlower} 朵"
    }

    class CutRecordViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
