/*
 * Specializes the waterfall card for topics. It runs the base bind first and then sets the title
 * and price, hides both tags, the like count, the collect icon and the city name, and toggles the
 * KOL badge. It also asks a MainTopicAdapter parent to run fixErrorTopic and records one view
 * event per item, with a lower height cap than the base card.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.WaterFallData
import com.rendator.support.thirdparty.adhoc.AdHocAgent

open class WaterFallTopicViewHolder(itemView: View) : WaterFallViewHolder(itemView){

    private lateinit var cityName: TextView

    private lateinit var topicName: TextView

    private lateinit var flowerNum: TextView
    private lateinit var bidStatusTag: TextView
    private lateinit var brandTag: TextView
    private lateinit var kolImage: ImageView

    init {
        cityName = itemView.findViewById(R.id.place_name)
        topicName = itemView.findViewById(R.id.topic_name)
        flowerNum = itemView.findViewById(R.id.flowerNum)
        bidStatusTag = itemView.findViewById(R.id.bidStatusTagTv)
        brandTag = itemView.findViewById(R.id.brandTagTv)
        kolImage = itemView.findViewById(R.id.kolImage)
    }


    override fun bind(data: WaterFallData?) {
        super.bind(data)
        topicName.text = itemData?.title
        flowerNum.text = itemData?.price?.toInt()?.toString()
        bidStatusTag.visibility=View.GONE
        brandTag.visibility=View.GONE
        // Either KOL flag being true shows the badge; null on both counts as not set.
        if (itemData?.isKOL==true||itemData?.isKol==true){
            kolImage.visibility=View.VISIBLE
        }else{
            kolImage.visibility=View.GONE
        }
        (itemView.parent as? RecyclerView)?.adapter?.let {
            (it as? MainTopicAdapter)?.fixErrorTopic()
        }
        // The flag lives on the item data, so binding the same item again when it scrolls back
        // does not repeat the event.
        if (itemData?.itemViewed != true) {
            AdHocAgent.waterFallView()
            itemData?.itemViewed = true
        }
        // These follow super.bind, which sets the like text and collect icon, so hiding them here
        // overrides that.
        likeCountView.visibility=View.GONE
        collectIcon.visibility=View.GONE
        cityName.visibility=View.GONE
    }

    /**
     * A 4:3 cap, about 1.33, keeps topic pictures shorter than the base 16:9 cap of about 1.78.
     */
    override fun getRatio(): Float {
        return 4f / 3
    }
}
