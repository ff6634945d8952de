/*
 * Inflates and binds a video card in a home list. bind sizes the card's height from the video's
 * dimensions, using a card width computed once and shared by every instance. It then sets the
 * topic image and abstract. It also installs a click handler that caches the built video info and
 * opens FeedVideoActivity with a shared-element transition on Lollipop and above, or routes by
 * path code on older versions.
 */
package com.rendator.android.modules.home.adapter.holder

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.modules.feedvideo.FeedVideoActivity
import com.rendator.android.modules.feedvideo.cache.FeedVideoCache
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.WaterFallItemData
import com.rendator.common.ext.getDdp
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.ScreenUtils
import com.rendator.social.R
import com.rendator.support.thirdparty.arouter.ARouterAgent

class VideoCardViewHolder(parent: ViewGroup, cate: String) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(com.rendator.android.R.layout.list_item_video, parent, false)) {

    companion object {
        /**
         * Shared across all holders; 0 means not yet computed.
         */
        private var cardWidth = 0
    }

    private var item: WaterFallItemData? = null
    private var handExp: String? = null
    private var poolType: String? = null

    private val topicImage = itemView.findViewById<ImageView>(com.rendator.social.R.id.topic_image)
    private val topicName = itemView.findViewById<TextView>(com.rendator.social.R.id.topic_name)
    private val topicVideoCard = itemView.findViewById<CardView>(com.rendator.android.R.id.topicVideoCardCv)

    fun bind(data: WaterFallData?) {
        if (cardWidth == 0) {
            // Half of the screen width left after subtracting getDdp(11) and getDdp(18), with
            // integer division. For example, with a width of 1080 and values of 33 and 54, this
            // gives (1080 - 87) / 2 = 496.
            cardWidth = (ScreenUtils.getScreenWidth() - getDdp(11) - getDdp(18)) / 2
        }
        item = data?.data
        handExp = data?.handExp
        poolType = data?.poolType
        // Skips resizing if the computed width came out as 0.
        if (cardWidth != 0) {
            val dataWidth: Int = item?.width ?: 0
            val dataHeight: Int = item?.height ?: 0
            // Missing or non-positive dimensions leave the card at whatever height it already had,
            // which on a recycled holder is the height from an earlier bind.
            if (dataWidth > 0 && dataHeight > 0) {
                // Card height follows the video's aspect ratio, capped at 16:9 of the card width
                val dstHeight = if (dataWidth < dataHeight) {
                    // With cardWidth 496, a 720x1080 video has a ratio of 1.5 and gets height 744.
                    // A 720x1440 video has a ratio of 2, which is capped, giving 881. Landscape or
                    // square videos take the else branch and also get 881.
                    val hwRatio = dataHeight.toFloat() / dataWidth
                    if (hwRatio > 1.7777777777777777) (cardWidth * 1.7777777777777777).toInt() else (cardWidth * hwRatio).toInt()
                } else (cardWidth * 1.7777777777777777).toInt()
                topicVideoCard.let {
                    // Throws if the card has no layout params.
                    val lp = it.layoutParams ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                    lp.height = dstHeight
                    // Reassigning the params makes the view apply the new height on the next
                    // layout.
                    it.layoutParams = lp
                }
            }
        }
        // Falls back to an empty string when there is no picture or item.
        GlideApp.with(itemView.context).load(item?.topicPic ?: "").into(topicImage)
        topicName.text = item?.topicAbstract ?: ""
        // The listener reads the item, handExp and poolType fields at click time, so it always
        // uses the data from the latest bind.
        itemView.setOnClickListener {
            val videoInfo = FeedVideoCache.buildFromWaterFallItem(item, handExp, poolType)
            // Only a non-null result is cached, keyed by its own topicId.
            videoInfo?.let { FeedVideoCache.putVideo(videoInfo.topicId, videoInfo) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(itemView.context, FeedVideoActivity::class.java)
                intent.putExtra("topicId", item?.topicId)
                intent.putExtra("videoPic", item?.topicPic)
                // The context must be an Activity, or this cast throws.
                val options = ActivityOptions.makeSceneTransitionAnimation(itemView.context as Activity, itemView, itemView.context.getString(com.rendator.android.R.string.feed_video_transition))
                itemView.context.startActivity(intent, options.toBundle())
            } else {
                // Scene transitions need API 21, so older devices navigate by path without the
                // animation.
                ARouterAgent.navigateByPathCode(item?.path)
            }
            // Reports the click to the analytics SDK after navigation has been started.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

}
