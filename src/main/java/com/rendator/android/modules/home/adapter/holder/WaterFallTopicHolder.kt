/*
 * Binds one topic cell of a waterfall RecyclerView on top of WaterFallViewHolder. bind runs the
 * base bind, loads the topic picture, then fills the title, price, price-type label, new, merchant
 * and KOL marks and a reason text taken from poolType. It also notifies the parent
 * MainTopicAdapter and fires a view event once per item. In the footprint tab it opens a
 * TopicMoreView whose delete callback removes this row through onDeleteSuccess.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.ui.CenteredImageSpan
import com.rendator.android.ui.TopicMoreView
import com.rendator.support.thirdparty.adhoc.AdHocAgent

open class WaterFallTopicHolder(itemView: View, cate: String?) : WaterFallViewHolder(itemView), TopicMoreView.Callback {

    /**
     * Only when the parent adapter is a MainTopicAdapter is the row at the current adapterPosition
     * removed and the toast shown.
     */
    override fun onDeleteSuccess() {
        val recyclerView = itemView.parent as? RecyclerView
        (recyclerView?.adapter as? MainTopicAdapter)?.let {
            it.removeItem(adapterPosition)
            itemView.context?.let {
                Toast.makeText(it, "删除成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private lateinit var topicName: TextView
    private lateinit var flowerNum: TextView
    private lateinit var bidStatusTag: TextView
    private lateinit var brandTag: TextView
    private lateinit var kolImage: ImageView
    private var tabName: String? = cate

    init {
        topicName = itemView.findViewById(R.id.topic_name)
        flowerNum = itemView.findViewById(R.id.flowerNum)
        bidStatusTag = itemView.findViewById(R.id.bidStatusTagTv)
        brandTag = itemView.findViewById(R.id.brandTagTv)
        kolImage = itemView.findViewById(R.id.kolImage)
    }

    /**
     * Overrides the base ratio with 4:3, about 1.333.
     */
    override fun getRatio(): Float = (4.0f / 3.0f)

    override fun bind(data: WaterFallData?) {
        // The base bind runs first; itemData read below is inherited from the base holder, not
        // declared here.
        super.bind(data)
        loadTopicPic()

        when (data?.data?.priceType) {
            1 -> {
                CenteredImageSpan(itemView.context, R.drawable.tag_flower_icon)
            }
            2 -> {
                CenteredImageSpan(itemView.context, R.drawable.tag_bid_icon)
            }
            6 -> {
                CenteredImageSpan(itemView.context, R.drawable.tag_focus_icon)
            }
        }
        if (data?.data?.isMerchant == true) {
            CenteredImageSpan(itemView.context, R.drawable.tag_merchant_icon)
        }

        topicName.text = itemData?.topicTitle

        // priceType 1, 2 and 6 each map to a label; any other value or a null item sets the text
        // to null, which clears a recycled label.
        itemView.findViewById<TextView>(R.id.tvType).text = when (data?.data?.priceType) {
            1 -> "一口花"
            2 -> "竞拍"
            6 -> "选人送"
            else -> null
        }


        itemView.findViewById<TextView>(R.id.tvNew).visibility = if (data?.data?.poolType == "NEW") View.VISIBLE else View.GONE
        if (data?.data?.isMerchant == true) {
            itemView.findViewById<ImageView>(R.id.ivMerchant).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.ivMerchant).visibility = View.GONE
        }

        // The price is truncated, not rounded, so 12.9 shows as 12; a missing price leaves the
        // text null.
        flowerNum.text = itemData?.price?.toInt()?.toString()

        bidStatusTag.visibility = View.GONE
        brandTag.visibility = View.GONE

        bidStatusTag.visibility = View.GONE
        brandTag.visibility = View.GONE

        // Either KOL flag shows the badge; when both are false or null it is hidden.
        if (itemData?.isKOL == true) {
            kolImage.visibility = View.VISIBLE
        } else if (itemData?.isKol == true) {
            kolImage.visibility = View.VISIBLE
        } else {
            kolImage.visibility = View.GONE
        }
        val gridParent = itemView.parent as? RecyclerView
        (gridParent?.adapter as? MainTopicAdapter)?.onItemBound()
        // Marking itemViewed makes the event fire once per data object; with null itemData it
        // fires on every bind.
        if (itemData == null || itemData?.itemViewed != true) {
            AdHocAgent.waterFallView()
            itemData?.itemViewed = true
        }

        // 删除足迹功能
        if (tabName == "足迹") {
            itemView.findViewById<FrameLayout>(R.id.moreLayout).visibility = View.VISIBLE
            itemView.findViewById<TopicMoreView>(R.id.topicMoreView).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.moreIv).setOnClickListener {
                // Here show receives false, where the footprint holder passes true; the listener
                // is rebuilt on each bind, so it carries that bind's topic and hashtag ids.
                itemView.findViewById<TopicMoreView>(R.id.topicMoreView).show(false, data?.data?.topicId, data?.data?.hashtagId)
                itemView.findViewById<TopicMoreView>(R.id.topicMoreView).setCallBack(this)
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.moreLayout).visibility = View.GONE
        }

        // poolType strings must match exactly, case included; an unknown or null poolType gives a
        // null reason.
        val reason = when(data?.data?.poolType) {
            "CATEGORY_HEAT" -> "您感兴趣的品类"
            "ALS" -> "为您推荐"
            "follower" -> "你关注的"
            "interest" -> "大家都看的热销品"
            "HIGHQUALITY" -> "精选单品"
            "similar" -> "同兴趣用户浏览过"
            else -> null
        }
        itemView.findViewById<TextView>(R.id.tvReason).text = reason
        // A null reason hides the view, so a recycled cell does not keep an old reason.
        itemView.findViewById<TextView>(R.id.tvReason).visibility = if(reason == null) View.GONE else View.VISIBLE
    }

}
