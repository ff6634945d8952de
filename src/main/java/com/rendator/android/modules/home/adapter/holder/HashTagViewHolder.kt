/*
 * Shows one BannerHashTag as a RecyclerView row. bind stores the item and fills the cover, title,
 * up to three avatars, a participant count and an award flag. The click listener, set once in
 * init, reads the stored item back through getHashTag, opens one of two router paths with its
 * hashTagId and then logs a discovery event.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.theme.BannerHashTag
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

class HashTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val coverImage: ImageView = itemView.findViewById(com.rendator.xiangkan.R.id.cover_image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val avatarContainer: LinearLayout = itemView.findViewById(R.id.avatar_container)
    private val groupText: TextView = itemView.findViewById(R.id.group_text)
    private val awardFlagImage: ImageView = itemView.findViewById(R.id.award_flag_image)

    private var hashTag: BannerHashTag? = null

    init {
        // The listener is attached once per holder, so it reads whichever item is bound at click
        // time; before the first bind getHashTag returns null and a click does nothing.
        itemView.setOnClickListener {
            getHashTag()?.let {
                when {
                    // Only when type and parentType both equal 1 does the click open the hash tag
                    // page; any other pair, such as type 1 with parentType 2, opens the theme
                    // detail page.
                    it.type == 1 && it.parentType == 1 -> {
                        ARouterAgent.build("/app/hash_tag")
                            .withInt("id", it.hashTagId)
                            .navigation()
                    }
                    else -> {
                        ARouterAgent.build("/app/theme_detail")
                            .withInt("id", it.hashTagId)
                            .navigation()
                    }

                }
                // Logged after navigation on either branch, with the same id plus the name.
                StatAgent.logEvent("app_discovery_top", BundleBuilder.newBuilder()
                        .put("click_hashtag_id", it.hashTagId)
                        .put("click_hashtag_name", it.name)
                        .build())
            }
        }
    }

    fun getHashTag(): BannerHashTag? {
        return hashTag
    }

    fun bind(itemData: BannerHashTag) {
        this.hashTag = itemData
        GlideApp.with(itemView)
            .load(itemData.banner)
            .placeholder(R.drawable.common_default_image)
            .into(coverImage)
        title.text = itemData.name

        // At most the first three recent users get an avatar
        for (i in 0..2) {
            // Stops early for short lists: with two recent users only children 0 and 1 of
            // avatarContainer are loaded, and the first three children must be ImageViews for the
            // cast below.
            if (i >= itemData.recentUserList.size) {
                break
            }

            GlideApp.with(itemView)
                .load(itemData.recentUserList[i].userAvatar)
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar)
                .into(avatarContainer.getChildAt(i) as ImageView)
        }

        groupText.text = "${itemData.joinUserCount}人参与讨论"
        // Only the value 1 shows the award flag; any other value hides it.
        if (itemData.awardFlag == 1) {
            awardFlagImage.visibility = View.VISIBLE
        } else {
            awardFlagImage.visibility = View.GONE
        }
    }
}
