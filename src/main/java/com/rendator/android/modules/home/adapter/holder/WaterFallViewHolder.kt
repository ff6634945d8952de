/*
 * Base RecyclerView holder for waterfall feed cards. bind copies the feed fields and nested item
 * data into holder state and fills the avatar, name, level badge, like count and like icon.
 * loadTopicPic sizes the picture from the item's aspect ratio and MainTopicAdapter.itemWidth,
 * capped by getRatio, which subclasses override. Views are looked up once in init, so subclasses
 * can change collectIcon and likeCountView after calling super.bind.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.WaterFallItemData
import com.rendator.android.network.NetWorkTypeMonitor
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

open class WaterFallViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected var itemData: WaterFallItemData? = null
        private set
    private var handExp: String? = null
    private var poolType: String? = null
    private var feedId: String? = null
    private var assemEnum: Int = 0
    protected lateinit var collectIcon: ImageView
        private set
    private lateinit var avatar: CircleImageView
    private lateinit var userLevelIcon: ImageView
    private lateinit var picImage: ImageView
    private lateinit var username: TextView
    lateinit var likeCountView: TextView
        private set

    private var autoRefresh:Boolean=false

    init {
        collectIcon = itemView.findViewById(R.id.topic_like)
        avatar = itemView.findViewById(R.id.avatar)
        userLevelIcon = itemView.findViewById(R.id.userLevelIcon)
        picImage = itemView.findViewById(R.id.topic_image)
        username = itemView.findViewById(R.id.username)
        likeCountView = itemView.findViewById(R.id.likeCount)
    }

    open fun bind(data: WaterFallData?) {
        this.itemData = data?.data
        this.handExp = data?.handExp
        this.poolType = data?.poolType
        this.feedId = data?.id
        this.assemEnum = data?.assemEnum ?: 0
        GlideApp.with(itemView.context)
                .load(itemData?.userAvatar)
                .override(50, 50)
                .into(avatar)
        // The click reads itemData when tapped, so after a rebind it opens the newly bound user.
        avatar.setOnClickListener { RouterManager.userHomeIndex(itemData?.topicUserId) }
        username.text = itemData?.userName ?: ""

        val level = itemData?.topicUserLevel
        // Visibility is reset first because a recycled row may have hidden the icon; levels 1 to 4
        // pick a drawable, and any other value or null hides it.
        userLevelIcon.visibility = View.VISIBLE
        when (level) {
            1 -> userLevelIcon.setImageResource(R.drawable.user_green_level_1)
            2 -> userLevelIcon.setImageResource(R.drawable.user_green_level_2)
            3 -> userLevelIcon.setImageResource(R.drawable.user_green_level_3)
            4 -> userLevelIcon.setImageResource(R.drawable.user_green_level_4)
            else -> userLevelIcon.visibility = View.GONE
        }

        val likeCount = itemData?.topicLikeCount?: 0
        // Zero, negative or missing counts show no text, and the count on the item data itself is
        // rewritten to 0, so -3 becomes 0.
        if (likeCount > 0) {
            likeCountView.text = likeCount.toString()
        } else {
            itemData?.topicLikeCount=0
            likeCountView.text = ""
        }

        if (itemData?.likeStatus == 1) {
            collectIcon.setImageResource(R.drawable.ic_collection)
        } else {
            collectIcon.setImageResource(R.drawable.ic_collection_no)
        }


        // bind loads the picture only when autoRefresh is set; otherwise loadTopicPic has to run
        // separately.
        if (autoRefresh) loadTopicPic()
    }

    protected fun loadTopicPic() {
        if (MainTopicAdapter.itemWidth != 0) {
            // Height follows the picture's aspect ratio, capped by getRatio() and never below the item width
            val heightRatio = Math.min((itemData?.height?.toFloat() ?: 1f) / (itemData?.width?.toFloat() ?: 1f), getRatio())
            // With itemWidth 300 and a 600x900 picture the ratio is 1.5, under the cap, so height
            // is 450 and Glide decodes at 150x225; missing width or height count as 1.
            var height = (heightRatio * MainTopicAdapter.itemWidth).toInt()
            picImage.layoutParams = picImage.layoutParams.apply {
                // For a 1000x500 picture height is 150, but the view is raised to 300 while the
                // decode size still uses height / 2.
                this.height = Math.max(MainTopicAdapter.itemWidth, height)
            }

            // On Wi-Fi the load is forced to a bitmap, so Glide shows one frame of an animated
            // image.
            if (NetWorkTypeMonitor.isWifi(itemView.context)) {
                GlideApp.with(itemView.context).asBitmap()
                        .load(itemData?.topicPic)
                        .override(MainTopicAdapter.itemWidth / 2, height / 2)
                        .into(picImage)
            } else {
                GlideApp.with(itemView.context)
                        .load(itemData?.topicPic)
                        .override(MainTopicAdapter.itemWidth / 2, height / 2)
                        .into(picImage)
            }
        } else {
            // Without an item width the layout height is left unchanged and the picture is decoded
            // at a fixed 200x200.
            GlideApp.with(itemView.context)
                    .load(itemData?.topicPic)
                    .override(200, 200)
                    .into(picImage)
        }
    }

    open fun getRatio(): Float {
        return 16f / 9
    }
}
