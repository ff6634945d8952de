/*
 * Lists takers in a RecyclerView, optionally capped to the first maxCount entries. Each row shows
 * the taker's avatar, name and order price, and a tap hands the taker's user_id to
 * RouterManager.userHomeIndex.
 */
package com.rendator.android.modules.topic.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

class TakerAdapter(val takers : List<TakerResp.Taker>, private val maxCount : Int = -1) : RecyclerView.Adapter<TakerAdapter.TakerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TakerViewHolder {
        val holder = TakerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_detail_taker, parent, false))
        // The taker is read from adapterPosition at click time, because holders are reused across
        // positions.
        holder.itemView.setOnClickListener {
            val taker = takers[holder.adapterPosition]
            RouterManager.userHomeIndex(taker.user_id)
        }
        return holder
    }

    /**
     * A maxCount of -1 turns the cap off; otherwise the smaller of maxCount and the list size is
     * used, so maxCount 3 with 5 takers gives 3 and with 2 takers gives 2.
     */
    override fun getItemCount(): Int {
        if(maxCount != -1) {
            if (maxCount < takers.size) {
                return maxCount
            }
        }
        return takers.size
    }

    override fun onBindViewHolder(holder: TakerViewHolder, position: Int) {
        val taker = takers[position]
        holder.itemView?.findViewById<CircleImageView>(R.id.ivAvatar)?.let {
            GlideApp.with(it).load(taker.userAvatar).into(it)
        }
        holder.itemView?.findViewById<TextView>(R.id.tvName)?.text = taker.userName
        holder.itemView?.findViewById<TextView>(R.id.tvCount)?.text = taker.order_price.toString()
    }

    class TakerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
