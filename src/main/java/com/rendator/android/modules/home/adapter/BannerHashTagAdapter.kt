/*
 * Shows a capped list of hashtag banners. setItems replaces the whole list and refreshes,
 * getItemCount caps the row count, and each bind reads the item at the row position plus
 * startIndex.
 */
package com.rendator.android.modules.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.home.adapter.holder.HashTagViewHolder
import com.rendator.android.netdata.theme.BannerHashTag

class BannerHashTagAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: ArrayList<BannerHashTag> = ArrayList()

    /**
     * Upper bound on rows shown: with 9 items getItemCount reports 6, and with 4 items it reports
     * 4.
     */
    private val maxCount:Int = 6

    /**
     * Offset added to each row position when reading items; at 0, row 2 reads items[2].
     */
    private var startIndex:Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes HashTagViewHolder instances.
        bindBannerHolder(holder as HashTagViewHolder,position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBannerHolder(parent,viewType)
    }

    fun createBannerHolder(parent: ViewGroup, viewType: Int): HashTagViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_banner_hashtag, parent, false)
        return HashTagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return Math.min(items.size, maxCount)
    }

    fun bindBannerHolder(holder: HashTagViewHolder, position: Int) {
        val item = items.get(position + startIndex)

        holder.bind(item)
    }

    fun setItems(list: List<BannerHashTag>) {
        // Clearing first makes each call replace the list rather than append to it; an empty list
        // leaves zero rows.
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

}
