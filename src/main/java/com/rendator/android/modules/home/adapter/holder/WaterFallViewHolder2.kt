/*
 * Binds a simpler waterfall card. It stores the data item's fields, then loads topicPic into the
 * image and sets the topic title and price text.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.WaterFallItemData
import com.rendator.common.network.glide.GlideApp

class WaterFallViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var itemData: WaterFallItemData? = null
    private var id: String? = null
    private var assemEnum: Int = 0
    private var handExp: String? = null
    private var poolType: String? = null

    fun bind(data: WaterFallData?) {
        itemData = data?.data
        id = data?.id
        assemEnum = data?.assemEnum ?: 0
        handExp = data?.handExp
        poolType = data?.poolType
        // Each view is looked up on every bind and skipped if the layout lacks it, so the holder
        // tolerates layouts that omit any of the three.
        itemView.findViewById<ImageView>(R.id.topic_image)?.let {
            GlideApp.with(itemView.context).load(itemData?.topicPic).into(it)
        }
        itemView.findViewById<TextView>(R.id.topic_name)?.let {
            it.text = itemData?.topicTitle
        }
        itemView.findViewById<TextView>(R.id.flowerNum)?.let {
            // Price passes through toInt before display, and a null price leaves the text empty.
            it.text = itemData?.price?.toInt()?.toString()
        }
    }

}
