/*
 * Lists the themes the user has joined, each with a banner image, a name, follower and
 * participation counts and an optional count of new posts. The adapter starts empty and is filled
 * through replaceData and appendData, and both redraw the whole list. A row click opens either a
 * hash tag page or a theme detail page, chosen from the item's type fields, and logs an analytics
 * event.
 */
package com.rendator.android.modules.garden.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.netdata.theme.JoinedItem
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.thirdparty.arouter.ARouterAgent

class JoinedThemeAdapter(context: Context) : CommonAdapter<JoinedItem>(context, ArrayList<JoinedItem>(), R.layout.list_item_stared) {
    override fun bindData(holder: CommonViewHolder, item: JoinedItem, position: Int) {
        bindItem(holder, item, position)
    }

    /**
     * 已加入的话题
     */
    protected fun bindItem(holderCommon: CommonViewHolder, data: JoinedItem, position: Int) {
        // Only the first comma-separated banner URL is shown, so "a.jpg,b.jpg" loads a.jpg. A null
        // banner, or one whose first part is empty such as "" or ",b.jpg", shows the default
        // image. Setting that image in the else branch also replaces a recycled row's old picture.
        val imgs = data.banner?.split(",")
        if (imgs != null && imgs.isNotEmpty() && !TextUtils.isEmpty(imgs[0])) {
            Glide.with(mContext).load(imgs[0]).into(holderCommon.getView<ImageView>(R.id.image1))
        } else {
            holderCommon.getView<ImageView>(R.id.image1).setImageResource(R.drawable.default_followed_theme)
        }
        holderCommon.setText(R.id.theme_title, data.name)

        holderCommon.setText(R.id.abs_text, "${data.followAmount}人关注 ${data.amount}次参与")

        // A null newTopicCount counts as 0 and hides the status line.
        if ((data.newTopicCount ?: 0) > 0) {
            holderCommon.setViewVisibility(R.id.status_text, View.VISIBLE)
            holderCommon.setText(R.id.status_text, "${data.newTopicCount}条新状态")
        } else {
            holderCommon.setViewVisibility(R.id.status_text, View.GONE)
        }

        // Only items with both type and parentType equal to 1 open the hash tag page, which also
        // receives the type, and all other items open theme detail. A null hashTagId or type is
        // sent as 0.
        holderCommon.itemView.setOnClickListener { v: View? ->
            if (data.type == 1 && data.parentType==1) {
                ARouterAgent.build(("/app/hash_tag")).withInt("id", data.hashTagId?.toInt() ?: 0)
                    .withInt("type", data.type ?: 0)
                    .navigation()
            } else {
                ARouterAgent.build(("/app/theme_detail")).withInt("id", data.hashTagId?.toInt() ?: 0)
                    .navigation()
            }

            StatAgent.logEvent(
                "app_hashtag_square",
                BundleBuilder
                    .newBuilder()
                    .put("clickHashtagId", data.hashTagId)
                    .put("clickHashtagName", data.name)
                    .build()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * A null list keeps the current rows, and an empty list clears them.
     */
    fun replaceData(data: List<JoinedItem>?) {
        if (data != null) {
            mData.clear()
            appendData(data)
        }
    }


    fun appendData(data: List<JoinedItem>?) {
        if (data != null) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }
}
