/*
 * Shows hashtags as rows, each with a cover image from the banner URL, the name and a count line,
 * and opens a hashtag's path when its row is tapped. Each created holder gets one click listener
 * that finds its item by the holder's current position at tap time. Because of this, replacing
 * `hashtags` and then notifying the adapter keeps taps matched to the data on screen.
 */
package com.rendator.android.modules.zwc.c

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.netdata.detail.HashtagResp
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

/**
 * Hashtag列表适配器
 */
class HashtagAdapter constructor(var hashtags: List<HashtagResp.Hashtag>) : RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_topic_hashtags, parent, false)
        val holder = HashtagViewHolder(view)
        view?.setOnClickListener {
            val position = holder.adapterPosition
            // NO_POSITION means the row is no longer tied to an item, for example while it is
            // being removed; indexing the list with it would throw.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            ARouterAgent.navigateByPathCode(hashtags[position].path)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return holder
    }

    /**
     * Views are looked up by id on every bind.
     */
    override fun onBindViewHolder(holder: HashtagViewHolder, position: Int) {
        val hashtag = hashtags[position]
        holder.itemView?.findViewById<CircleImageView>(R.id.ivCover)?.let {
            GlideApp.with(holder.itemView)
                    .load(hashtag.banner)
                    .into(it)
        }
        holder.itemView?.findViewById<TextView>(R.id.tvTitle)?.text = hashtag.name
        // With articleAmount 12 and productAmount 3, the text reads "动态12·宝贝3".
        holder.itemView?.findViewById<TextView>(R.id.tvInfo)?.text = "动态${hashtag.articleAmount}·宝贝${hashtag.productAmount}"
    }

    override fun getItemCount(): Int {
        return hashtags.size
    }

    class HashtagViewHolder constructor(view: View) : RecyclerView.ViewHolder(view)
}
