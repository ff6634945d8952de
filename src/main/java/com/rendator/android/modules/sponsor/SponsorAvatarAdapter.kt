/*
 * Lists sponsor avatars, each with that sponsor's count, capped at seven cells, where the seventh
 * becomes a "more" entry that opens the full sponsor list for topicId. users is mutable, so the
 * owner can swap in a new list and refresh.
 */
package com.rendator.android.modules.sponsor

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.SponsorListResp
import com.rendator.android.ui.widgt.SquareCircleImageView
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import org.jetbrains.anko.imageResource

class SponsorAvatarAdapter(var users: List<SponsorListResp.User>, val topicId: String?) :
    RecyclerView.Adapter<SponsorAvatarAdapter.SponsorViewHolder>() {

    override fun onBindViewHolder(holder: SponsorViewHolder, position: Int) {
        // the seventh item is the "more" entry
        if (position == 6) {
            holder.itemView.findViewById<TextView>(R.id.tvCount)?.visibility = View.INVISIBLE
            holder.itemView.findViewById<SquareCircleImageView>(R.id.ivAvatar)
                ?.let { it.imageResource = R.drawable.topic_detail_reward_more }
        } else {
            holder.itemView.findViewById<SquareCircleImageView>(R.id.ivAvatar)?.let {
                GlideApp.with(it).load(users[position].userAvatar).into(it)
            }
            holder.itemView.findViewById<TextView>(R.id.tvCount)?.text = "X" + users[position].times
            // Restores the count, because a recycled holder may last have shown the more entry,
            // which hid it.
            holder.itemView.findViewById<TextView>(R.id.tvCount)?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SponsorViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_sponsor_user, parent, false)
        val holder = SponsorViewHolder(root)
        root.setOnClickListener {
            // Reads the position at click time, so the check stays correct after the holder is
            // rebound to another row.
            if (holder.adapterPosition == 6) {
                ARouterAgent.build("/app/sponsor_list").withString("topic_id", topicId).navigation()
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        // With 10 users this gives 7 cells, positions 0–5 as avatars and 6 as more; with exactly 7
        // the seventh user is replaced by the more cell, and with 6 or fewer every user shows and
        // no more cell appears.
        return if (users.size > 6) 7 else users.size
    }

    class SponsorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
