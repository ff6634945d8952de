/*
 * Shows a similar-topics list whose rows come from similarResp rather than from the list handed to
 * CommonAdapter, which starts empty. An optional lead topic from topicInfo comes first with a
 * divider, followed by the recommends. getItemCount and onBindViewHolder both read similarResp, so
 * while it is null the list has no rows. Tapping a bound row opens that topic's detail page.
 */
package com.rendator.android.modules.topic.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.netdata.index.SimilarResp
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.RouterManager

class SimilarTreasureAdapter(context: Context) : CommonAdapter<SimilarResp.SimilarTopicInfoModel>(context, ArrayList(), R.layout.list_item_similar_treasure) {

    override fun bindData(holderCommon: CommonViewHolder, item: SimilarResp.SimilarTopicInfoModel, position: Int) {
        bindSimilarTopic(holderCommon, item, position)
    }

    /**
     * The holder comes from CommonAdapter's own creation, and only its background is forced to
     * white.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)

        holder.itemView.setBackgroundColor(Color.WHITE)
        return holder
    }

    override fun onBindViewHolder(holderCommon: CommonViewHolder, position: Int) {
        val dividerView = holderCommon.itemView.findViewById<View>(R.id.divide_view)
        val titleText = holderCommon.itemView.findViewById<TextView>(R.id.title_text)
        val imageView = holderCommon.itemView.findViewById<ImageView>(R.id.image_view)
        val absText = holderCommon.itemView.findViewById<TextView>(R.id.abs_text)
        val flowerText = holderCommon.itemView.findViewById<TextView>(R.id.flower_price_text)

        // When topicInfo is present, position 0 is topicInfo shown with the divider and position p
        // of 1 or more maps to recommends[p - 1]. Without topicInfo, position p maps to recommends[p].
        val model : SimilarResp.SimilarTopicInfoModel?
        val hasHeader = similarResp?.topicInfo != null
        if (hasHeader && position == 0) {
            dividerView.visibility = View.VISIBLE
            model = similarResp?.topicInfo
        } else {
            dividerView.visibility = View.GONE
            model =similarResp?.recommends?.get(if (hasHeader) position - 1 else position)
        }
        // Texts and image are written only when a model was found; the click listener captures
        // this model, so a tap opens the topic the row shows.
        if (model != null) {
            titleText.text = model.topicTitle
            Glide.with(mContext).load(model.topicPic).into(imageView)
            absText.text = model.topicAbstract
            flowerText.text = model.price.toString()

            holderCommon.itemView.setOnClickListener(SimilarTopicClickListener(model))
        }
    }

    /**
     * The count is the recommends size plus one for topicInfo: with topicInfo and 3 recommends it
     * is 4, and with neither it is 0.
     */
    override fun getItemCount(): Int {
        var count = 0
        similarResp?.recommends?.let {
            count = similarResp?.recommends?.size ?: 0
        }
        similarResp?.topicInfo?.let {
            count += 1
        }
        return count
    }

    /**
     * Replacing this value changes both the row count and what each row shows.
     */
    var similarResp: SimilarResp? = null

    protected fun bindSimilarTopic(holderCommon: CommonViewHolder, data: SimilarResp.SimilarTopicInfoModel, position: Int) {


    }

    /**
     * Routes merchant topics to the merchant detail page and all other topics to the normal topic
     * detail page, by topicId.
     */
    private class SimilarTopicClickListener(private val model: SimilarResp.SimilarTopicInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            if (model.isMerchant) {
                RouterManager.merchantTopicDetailPostcard(model.topicId).navigation()
            } else {
                RouterManager.topicDetailPostcard(model.topicId).navigation()
            }
        }
    }


}
