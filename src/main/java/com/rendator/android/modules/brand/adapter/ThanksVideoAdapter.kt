/*
 * Binds the video tiles. Positions inside the list bind a video, and one extra position past the
 * end binds the "more" tile when setHasMore(true) was called. The item count and the bind both
 * branch on mData.size, so they stay in step.
 */
package com.rendator.android.modules.brand.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.detail.VideoBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * Thank-you videos the giver received. A tap opens the video's topic; with hasMore a last "more"
 * tile opens the giver's home, where the rest are.
 */
class ThanksVideoAdapter(context: Context, list: ArrayList<VideoBean>, private val userId: String)
    : CommonAdapter<VideoBean>(context, list, R.layout.item_merchant_thanks_video) {

    /**
     * Set by the caller; without a later data refresh, the tile count does not change.
     */
    private var hasMore = false

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * For example, 5 videos with hasMore give 6 rows, and the last is the "more" tile.
     */
    override fun getItemCount(): Int = mData.size + if (hasMore) 1 else 0

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Positions below the list size go through the normal path to bindData; the one extra
        // position is the "more" tile.
        if (position < mData.size) {
            super.onBindViewHolder(holder, position)
        } else {
            holder.setViewVisibility(R.id.moreTv, View.VISIBLE)
            // The image is cleared because the holder may have shown a video before.
            holder.getView<ImageView>(R.id.videoPicIv).setImageDrawable(null)
            holder.itemView.setOnClickListener { RouterManager.userHomeIndex(userId) }
        }
    }

    /**
     * moreTv is hidden on every video bind, since a recycled holder may have been the "more" tile.
     */
    override fun bindData(holder: CommonViewHolder, item: VideoBean, position: Int) {
        holder.setViewVisibility(R.id.moreTv, View.GONE)
        GlideApp.with(mContext).load(item.videoPic).into(holder.getView<ImageView>(R.id.videoPicIv))
        holder.itemView.setOnClickListener {
            RouterManager.topicDetailPostcard(item.topicId).navigation()
        }
    }
}
