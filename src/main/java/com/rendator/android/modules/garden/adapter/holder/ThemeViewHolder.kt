/*
 * Binds a theme item in the garden feed on top of TopicHolder. The body and footer come from the
 * parent, and this class draws the header from the item's first tag: its banner, its name, a
 * subtitle chosen by topicType, and a follow button styled by the tag's followStatus. Tapping
 * follow sends a follow or unfollow request for that tag. On success the tag's status is updated
 * in place and the adapter redraws the row, so bindData runs again and bindTagFollow repaints the
 * button. Each request's subscription goes into the CompositeDisposable passed in, if there is
 * one.
 */
package com.rendator.android.modules.garden.adapter.holder

import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.netdata.theme.Tag
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.network.ToastConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.FollowHashtagReq
import com.rendator.common.basic.util.ToastManager
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.disposables.CompositeDisposable

/**
 * Feed row for a theme item; all tag data comes from the item's first tag, read through firstTag().
 */
class ThemeViewHolder(
        view: View,
        optListener: ThemeItemViewHolder.OptionClickListener,
        pageCode: String,
        textWidth: Int,
        gardenId: String = "0",
        hideFollow: Boolean = false,
        fragmentManager: FragmentManager?,
        disposables: CompositeDisposable?) : TopicHolder(view, optListener, pageCode, textWidth, gardenId, hideFollow, fragmentManager, disposables) {

    /**
     * Kept under its own name so followUser can register its subscriptions; when it is null, they
     * are not tracked.
     */
    private val followDisposables: CompositeDisposable? = disposables

    /**
     * Binding order is the body, then header and subtitle, then the footer.
     */
    override fun bindData(itemData: ThemeItem, mark: Boolean?) {
        super.bindBody(itemData)
        bindHeader(itemData)
        // The footer gets "101" for topicType 20 and "304" for every other type.
        super.bindFooter(itemData, if (itemData.topicType == 20) "101" else "304")
    }

    fun bindHeader(item: ThemeItem) {
        headerView.setOnClickListener {
            val tag = firstTag(item)
            // Only a tag whose type and parentType both equal 1 opens the hashtag page. Anything
            // else, including a missing tag, opens theme detail, with id 0 when there is no tag.
            if (tag?.type == 1 && tag?.parentType == 1) {
                ARouterAgent.build("/app/hash_tag").withInt("id", tag?.getId() ?: 0).navigation()
            } else {
                ARouterAgent.build("/app/theme_detail").withInt("id", tag?.getId() ?: 0).navigation()
            }
        }
        Glide.with(itemView.context).load(firstTag(item)?.banner).into(avatarView)
        nameView.text = firstTag(item)?.name ?: ""
        levelView.visibility = View.GONE
        subtitleView.visibility = View.VISIBLE
        // Types other than 20 and 2 leave the subtitle visible with whatever text it already held.
        if (item.topicType == 20) {
            subtitleView.text = "花园热门动态推荐"
        } else if (item.topicType == 2) {
            subtitleView.text = "花园热门宝贝推荐"
        }
        optionView.setOnClickListener {
            // Exceptions thrown by the listener are printed and swallowed inside the click
            // handler.
            try {
                optListener?.onOptionClick(item, this@ThemeViewHolder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        bindTagFollow(item)
    }

    private fun bindTagFollow(item: ThemeItem) {
        if (hideFollow) {
            followView.visibility = View.GONE
        } else {
            followView.visibility = View.VISIBLE
            // Any status other than 1, including a missing first tag, is drawn as not followed.
            if (firstTag(item)?.followStatus != 1) {
                followText.text = "关注"
                followIcon.visibility = View.VISIBLE
                followIcon.setImageResource(R.drawable.add_themed)
                followView.setBackgroundResource(R.drawable.theme_follow_bg)
                followText.setTextColor(ContextCompat.getColor(followText.context!!, R.color.colorTheme))
            } else {
                followText.text = "已关注"
                followIcon.visibility = View.VISIBLE
                followIcon.setImageResource(R.drawable.done_charcoal)
                followView.setBackgroundResource(R.drawable.topic_followed_bg)
                followText.setTextColor(ContextCompat.getColor(followText.context!!, R.color.colorCharcoal))
            }
            followView.setOnClickListener({ v -> followUser(item) })
        }
    }

    override fun followUser(itemData: ThemeItem) {
        // 2 unfollows an already followed tag, 1 follows it
        val action = if (firstTag(itemData)?.followStatus == 1) 2 else 1
        // Without a first tag, the request goes out with id 0.
        val disposable = SCommonModel.followHashtag(FollowHashtagReq(firstTag(itemData)?.getId()?.toLong() ?: 0, DataCenter.getUserId(), action))
                .subscribe({

                    // The status is set from the action that was sent, not read from the response.
                    // The row is then rebound through notifyItemChanged to repaint the button.
                    firstTag(itemData)?.followStatus = if (action == 2) 0 else 1
                    if (firstTag(itemData)?.followStatus == 1) {
                        ToastManager.showToast(itemView.context, "关注成功")
                    }
                    (itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(adapterPosition)
                }, ToastConsumer())
        followDisposables?.add(disposable)
        // This is logged right after subscribing, whatever the outcome, and the flag is read from
        // followHashTag, not from the first tag.
        StatAgent.logFollowUser(DataCenter.getUserId(), DataCenter.getUserInfo()?.userName, "关注专题", !(itemData.followHashTag?.followStatus == 1))
    }

    fun firstTag(itemData: ThemeItem): Tag? {
        // Returns null for a null or empty tag list, so every caller must handle a missing tag.
        return if (itemData.tags == null || itemData.tags!!.isEmpty()) {
            null
        } else itemData.tags?.get(0)
    }
}
