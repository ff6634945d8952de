/*
 * Binds a product-type topic row. The base ThemeItemViewHolder fills the header and follow button,
 * and this class adds the cover, price label, title, abstract, price, status and tag chips. The
 * constructor only forwards its arguments to HashtagItemHolder. Each bind rebuilds the tag chips
 * and gives each one a TagClickListener, which picks a route from the tag's type fields and logs
 * the click with this holder's stat bundle.
 */
package com.rendator.android.modules.garden.adapter.holder

import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.theme.Tag
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.ui.widgt.FlowLayout
import com.rendator.android.ui.widgt.HashTagView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import io.reactivex.disposables.CompositeDisposable

/**
 * Description: 宝贝类话题每一项的holder
 */
class TopicHashTagViewHolder(
        view: View,
        pageCode: String,
        optListener: ThemeItemViewHolder.OptionClickListener,
        hideFollow: Boolean,
        fragmentManager: FragmentManager?,
        disposables: CompositeDisposable?) : HashtagItemHolder(view, pageCode, optListener, hideFollow, fragmentManager, disposables) {


    /**
     * Assigned in init, so all of these are set before any bind.
     */
    private lateinit var coverImage: ImageView
    private lateinit var priceLabel: TextView
    private lateinit var titleView: TextView
    private lateinit var abstractView: TextView
    private lateinit var priceView: TextView
    private lateinit var statusView: TextView
    private lateinit var tagLayout: FlowLayout

    init {
        coverImage = itemView.findViewById(R.id.cover_image)
        priceLabel = itemView.findViewById(R.id.price_label)
        titleView = itemView.findViewById(R.id.topic_title)
        abstractView = itemView.findViewById(R.id.abs_text)
        priceView = itemView.findViewById(R.id.flower_price_text)
        statusView = itemView.findViewById(R.id.status_text)
        tagLayout = itemView.findViewById(R.id.label_container)
    }


    /**
     * super runs first so the header and follow button are bound before this subclass's own views.
     */
    override fun bindData(itemData: ThemeItem, isFollowPage: Boolean?) {
        super.bindData(itemData, isFollowPage)
        // Clearing first stops a recycled holder from collecting chips from earlier rows.
        tagLayout.removeAllViews()
        itemData.tags?.forEach {
            tag ->
            val tagView = HashTagView(itemView.context,
                    tag.name?.removeSurrounding("#", "#"))
            tagView.setOnClickListener(TagClickListener(tag, this))
            tagLayout.addView(tagView)
        }
        itemView?.setOnClickListener {
            RouterManager.dynamicDetailPostcard(itemData.topicId)?.navigation()
            StatAgent.logEvent("app_hashtag_page", buildStatBundle().build())
        }
        // Only the first entry of the comma-separated list is used, so "a.jpg,b.jpg" loads
        // "a.jpg"; a null topicPic passes null to Glide. The image is loaded at 120×120.
        var cover = itemData.topicPic?.split(",")?.get(0)
        GlideApp.with(itemView).load(cover).override(120,120)
                .into(coverImage)
        // Only a priceType of 2 shows the price label.
        if (itemData.priceType == 2) {
            priceLabel.visibility = View.VISIBLE
        } else {
            priceLabel.visibility = View.GONE
        }
        // This click opens the topic detail and logs the shared stat fields plus the topic id and
        // title.
        itemView?.setOnClickListener {
            RouterManager.topicDetailPostcard(itemData.topicId).navigation()
            StatAgent.logEvent("app_hashtag_page", buildStatBundle()
                    .put("click_topic_id", itemData.topicId)
                    .put("click_topic_name", itemData.topicTitle)
                    .build())
        }
        titleView.text = itemData.topicTitle
        abstractView.text = itemData.topicAbstract
        priceView.text = itemData.price.toString()
        // The status text is shown only when topicStatus is 1.
        statusView.visibility = if (itemData.topicStatus == 1) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the holder so the tag-click event can reuse its stat bundle.
     */
    private class TagClickListener(private val tag: Tag, private val holder: TopicHashTagViewHolder): View.OnClickListener {

        override fun onClick(v: View?) {
            // Tags where both type and parentType are 1 open the hash-tag page with id and type.
            // All others open the theme-detail page with id only. A null id or type is sent as 0.
            if (tag.type == 1 && tag.parentType == 1) {
                ARouterAgent
                        .build("/app/hash_tag")
                        .withInt("id", tag.getId()?:0)
                        .withInt("type", tag.type?:0)
                        .navigation()
            } else {
                ARouterAgent.build("/app/theme_detail")
                        .withInt("id", tag.getId()?:0)
                        .navigation()
            }
            // Because the holder is a TopicHashTagViewHolder, the bundle's click_topic_type is
            // "product".
            StatAgent.logEvent("app_hashtag_page", holder.buildStatBundle()
                    .put("click_hashtag_id", tag.getId())
                    .put("click_hashtag_name", tag.name)
                    .build())
        }
    }
}
