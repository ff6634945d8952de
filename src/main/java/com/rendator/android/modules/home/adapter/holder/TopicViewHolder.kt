/*
 * Adds topic text, the first hashtag name and a KOL badge to the shared waterfall holder. bind
 * calls super.bind first and then reads itemData, so it relies on what that call leaves there.
 */
package com.rendator.android.modules.home.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.WaterFallData
import com.rendator.support.thirdparty.adhoc.AdHocAgent

open class TopicViewHolder(itemView: View) : WaterFallViewHolder(itemView) {
    private lateinit var topicName: TextView
    private var firstHashtagName: String? = null
    private lateinit var kolImage: ImageView

    init {
        topicName = itemView.findViewById(R.id.topic_name)
        kolImage = itemView.findViewById(R.id.kolImage)
    }

    override fun bind(data: WaterFallData?) {
        super.bind(data)
        if (itemData?.textInPic == true) {
            topicName.visibility = View.GONE
        } else {
            topicName.visibility = View.VISIBLE
            topicName.text = itemData?.topicAbstract
        }

        // A null list, an empty list or a null first name all give "".
        firstHashtagName = itemData?.hashtags?.let {
            if (it.isEmpty()) {
                ""
            } else {
                it[0].name
            }
        } ?: ""

        // The flag is stored on the data item, so binding the same item again after scrolling does
        // not report waterFallView twice.
        if (itemData?.itemViewed != true) {
            AdHocAgent.waterFallView()
            itemData?.itemViewed = true
        }

        // Either flag turns the badge on.
        if (itemData?.isKOL == true || itemData?.isKol == true) {
            kolImage.visibility = View.VISIBLE
        } else {
            kolImage.visibility = View.GONE
        }
    }
}
