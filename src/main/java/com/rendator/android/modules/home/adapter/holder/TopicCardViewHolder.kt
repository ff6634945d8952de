/*
 * Fills one topic card row from a WaterFallData item. Three images are loaded through GlideApp
 * into views looked up by id, and two text views get the topic title and theme content. bind is
 * called again whenever the holder is reused. A null item, or a null nested data, leaves both text
 * views empty.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.WaterFallData
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.view.RoundCornerImageView

class TopicCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var waterFall: WaterFallData? = null
    private var topicId: String? = null

    fun bind(data: WaterFallData?) {
        waterFall = data
        // Null when either the item or its nested data is null.
        topicId = data?.data?.topicId

        // Views are looked up with findViewById on every bind rather than cached in fields.
        GlideApp.with(itemView.context).load(data?.data?.topicPic).into(itemView.findViewById<View>(R.id.topicImage) as ImageView)

        val topicTitle = itemView.findViewById<View>(R.id.topicTitle) as TextView
        topicTitle.text = data?.data?.topicTitle
        val cardTitle = itemView.findViewById<View>(R.id.cardTitle) as TextView
        cardTitle.text = data?.data?.themeContent

        GlideApp.with(itemView.context).load(data?.data?.themeContentBg).into(itemView.findViewById<View>(R.id.bottomImage) as RoundCornerImageView)

        GlideApp.with(itemView.context).load(data?.data?.themeTitleBg).into(itemView.findViewById<View>(R.id.coloredTitle) as ImageView)
    }


}
