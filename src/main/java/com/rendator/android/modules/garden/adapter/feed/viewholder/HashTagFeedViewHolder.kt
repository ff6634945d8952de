/*
 * Binds one feed item from a hashtag page into a card and wires the card's clicks, with each bind
 * redoing the whole card. bind passes the item to the parent holder, then takes the item's single
 * object and fills the price labels, the text, media or column link, tags, first comment, sponsor
 * avatars and action counts. Click handlers route to other screens through the router and log
 * analytics events built on buildStatBundle. Sponsoring and sharing call the network and put each
 * subscription into the shared disposables. On success they write new counts into the bound bean
 * and ask the adapter to rebind this position.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.common2.NumberFormatter
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.GardenIndexActivity
import com.rendator.android.modules.garden.adapter.feed.adapter.TopicImageAdapter
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.detail.SponsorResp
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.ObjectBean
import com.rendator.android.netdata.feed.OuterLink
import com.rendator.android.netdata.feed.TagBean
import com.rendator.android.netdata.feed.TopicComment
import com.rendator.android.netdata.feed.TopicImageBean
import com.rendator.android.netdata.share.ShareInfoResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.ShareReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.android.ui.CenteredImageSpan
import com.rendator.android.ui.CircleImageView
import com.rendator.android.ui.ClickableTextView
import com.rendator.android.ui.widgt.FlowLayout
import com.rendator.android.ui.widgt.HashTagView
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.common.utils.ToastUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The caller owns disposables and must dispose them. fragmentManager is only used to show the
 * share dialog.
 */
class HashTagFeedViewHolder(
        view: View,
        val disposables: CompositeDisposable,
        private val optListener: FollowFeedViewHolder.OptionListener,
        val fragmentManager: FragmentManager?
) : FollowFeedViewHolder(view, optListener) {

    /**
     * Holds the first id of the item bound last, and 0 when there is none. shareTopic reads it to
     * build the share parameters.
     */
    private var feedId: Int? = 0

    /**
     * The decoration and flags are set once per holder, not per bind. Adding the decoration inside
     * bind would stack its offsets each time the holder is reused.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Five pixels on every side, so two neighbouring images end up 10 pixels apart.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect?.top = 5
                outRect?.bottom = 5
                outRect?.left = 5
                outRect?.right = 5
            }
        })

        // The image grid sits inside a scrolling feed, so it does not take nested scrolling or
        // focus in touch mode.
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).isFocusableInTouchMode = false
    }

    /**
     * The parent binds first, then this class fills the content views.
     */
    override fun bind(itemData: FollowFeedItemBean) {
        super.bind(itemData)
        bindFeedContent(itemData)
    }

    private fun bindFeedContent(bean: FollowFeedItemBean) {
        // Only the first id is used. A null or empty list resets feedId to 0.
        this.feedId = 0
        bean.id?.let {
            if (it.isNotEmpty()) {
                this.feedId = it[0]
            }
        }

        // Only the five listed action codes get content, buttons and listeners bound. A null
        // action or any other code stops here after the parent's bind.
        val action = bean.action ?: return
        when (action) {
            3, 100, 202, 250, 252 -> {
                val obj = bean.obj ?: return
                // The object list must hold exactly one element; otherwise nothing further is
                // bound.
                if (obj.size != 1) return
                val objectBean = obj[0]
                bindFlowerAndStatus(action, objectBean)
                bindContent(action, objectBean)
                bindActionButtons(action, objectBean)
            }
        }
    }

    /**
     * Action 100 shows the price in flowerTv and action 250 shows it in gardenFlowerTv. Every
     * other action hides both. The sent badge is shown only when topicType is 2 and topicStatus is
     * 1.
     */
    private fun bindFlowerAndStatus(actionType: Int, objectBean: ObjectBean) {
        if (actionType == 100) {
            itemView.findViewById<TextView>(R.id.flowerTv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.flowerTv).text = "${objectBean.topicPrice}"
            itemView.findViewById<TextView>(R.id.gardenFlowerTv).visibility = View.GONE
        } else if (actionType == 250) {
            itemView.findViewById<TextView>(R.id.flowerTv).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.gardenFlowerTv).text = "${objectBean.topicPrice}"
            itemView.findViewById<TextView>(R.id.gardenFlowerTv).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.flowerTv).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.gardenFlowerTv).visibility = View.GONE
        }
        if (objectBean.topicType == 2 && objectBean.topicStatus == 1) {
            itemView.findViewById<ImageView>(R.id.topicSendedTv).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.topicSendedTv).visibility = View.GONE
        }
    }

    private fun bindContent(actionType: Int, objectBean: ObjectBean) {
        // Clearing first matters for reuse, because the non-title branch below appends to this
        // text.
        itemView.findViewById<TextView>(R.id.abstractTv).text = ""
        if (!TextUtils.isEmpty(objectBean.topicAbstract)) {
            itemView.findViewById<TextView>(R.id.abstractTv).visibility = View.VISIBLE
            var content: CharSequence?
            if (objectBean.topicType == 2 || objectBean.topicType == 20) {
                val title = if (objectBean.topicTitle.isNullOrEmpty()) {
                    ""
                } else {
                    "${objectBean.topicTitle}\n"
                }
                content = SpannableString("$title${objectBean.topicAbstract}")

                // Featured topics are prefixed with an icon
                val hotCull = objectBean.hotCull
                if (hotCull in 1..3) {
                    // The two leading spaces give the icon a character to replace at index 0, and
                    // leave one space before the text. For title "Hi" and abstract "text" the
                    // string is "  Hi\ntext", with the icon on index 0.
                    content = SpannableString("  $title${objectBean.topicAbstract}").also {
                        it.setSpan(CenteredImageSpan(itemView.context, R.drawable.featured_feed_icon), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                itemView.findViewById<TextView>(R.id.abstractTv).text = content
            } else {
                // Only action 3 with a named thanks user gets the clickable "@name" line.
                // Otherwise the text stays empty and only the abstract is appended below.
                if (actionType == 3 && !objectBean.topicThanksUser?.name.isNullOrEmpty()) {
                    val string = "  @${objectBean.topicThanksUser?.name}\n"
                    content = SpannableStringBuilder(string).apply {
                        // One span each for the icon on the first character, the theme colour over
                        // the whole line, and the click target over the whole line.
                        // LinkMovementMethod is what makes the click span respond.
                        setSpan(CenteredImageSpan(itemView.context, R.drawable.feed_thx_icon), 0, 1,
                                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorTheme)),
                                0, string.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(ThanksUserSpan(objectBean), 0,
                                string.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    itemView.findViewById<TextView>(R.id.abstractTv).movementMethod = LinkMovementMethod.getInstance()
                    itemView.findViewById<TextView>(R.id.abstractTv).text = content
                }

                itemView.findViewById<TextView>(R.id.abstractTv).append(objectBean.topicAbstract)
            }
        } else {
            itemView.findViewById<TextView>(R.id.openTv).visibility = View.GONE
        }

        val columnLink = findColumnLink(objectBean)
        // A column link replaces the media grid only for action 202. Every other case shows the
        // grid.
        if (actionType == 202 && columnLink != null) {
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.GONE
            itemView.findViewById<CardView>(R.id.columnLinkOutLinkCv).visibility = View.VISIBLE
            itemView.findViewById<CardView>(R.id.columnLinkOutLinkCv).setOnClickListener(OuterLinkClickListener(columnLink))
            columnLink.img?.apply {
                GlideApp.with(Design.applicationContext).load(this).into(itemView.findViewById<ImageView>(R.id.columnLinkOutLinkImgIv))
            }
            itemView.findViewById<TextView>(R.id.columnLinkOutLinkTitleTv).text = columnLink.title ?: ""
            itemView.findViewById<TextView>(R.id.columnLinkOutLinkLabelTv).text = columnLink.label ?: ""
        } else {
            itemView.findViewById<CardView>(R.id.columnLinkOutLinkCv).visibility = View.GONE
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE

            val medias = objectBean.topicImage
            val video = objectBean.video
            val finalMedias = ArrayList<TopicImageBean>()
            // The video goes first, so it leads the grid ahead of the images. Marking it isVideo
            // changes the bean itself.
            if (video != null && !TextUtils.isEmpty(video.url)) {
                video.isVideo = true
                finalMedias.add(video)
            }
            if (medias != null) {
                finalMedias.addAll(medias)
            }
            // The column count follows the media count. One item gets a single column, 2 or 4
            // items get two columns (4 becomes a 2×2 grid), and 3 or 5 and up get three columns.
            // With no media the grid is hidden.
            when (finalMedias.size) {
                0 -> {
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.GONE
                }
                1 -> {
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = LinearLayoutManager(itemView.context)
                }
                2, 4 -> {
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(itemView.context, 2)
                }
                else -> {
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(itemView.context, 3)
                }
            }
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).apply {
                // A new adapter is built on every bind and given the merged media and the topic
                // id.
                val adapter = TopicImageAdapter(itemView.context, 0x28)
                adapter.updateImages(finalMedias, objectBean.topicId)
                this.adapter = adapter
            }
        }

        // Tags from the previous bind are removed first, because the holder is reused.
        itemView.findViewById<FlowLayout>(R.id.labelFlowLayout).removeAllViews()
        objectBean.topicTag?.forEachIndexed { _, tagBean ->
            val tagView = HashTagView(itemView.context, tagBean.tagName?.removeSurrounding("#", "#")).apply {
                setOnClickListener(HashTagClickListener(tagBean, this@HashTagFeedViewHolder))
            }
            itemView.findViewById<FlowLayout>(R.id.labelFlowLayout).addView(tagView)
        }

        // The comment row needs both a comment object and a positive count; a null count counts as
        // 0.
        if (objectBean.topicComment == null || (objectBean.topicCommentCount ?: 0) <= 0) {
            itemView.findViewById<LinearLayout>(R.id.commentView).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.commentView).visibility = View.VISIBLE

            val topicComment = objectBean.topicComment!!
            val name = "${topicComment.actor?.name}: "
            val nameSpannableBuilder = SpannableStringBuilder(name).apply {
                // The name is drawn grey, and the comment text is appended after it in the same
                // view.
                setSpan(ForegroundColorSpan(Color.GRAY), 0, name.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            itemView.findViewById<ClickableTextView>(R.id.commentUserName).text = nameSpannableBuilder

            val content = topicComment.commAbstract ?: ""
            val imgHint = getImageHint(topicComment)
            // The image hint is joined to the comment text before mentions are formatted.
            // addImageSpan then makes that trailing hint clickable.
            val contentBuilder = MentionFormatter.formatMentions(content + imgHint, R.color.colorDarkSkyBlue)
            addImageSpan(topicComment, contentBuilder, imgHint)
            itemView.findViewById<ClickableTextView>(R.id.commentUserName).append(contentBuilder)
            // Without this movement method the mention and hint spans would not receive clicks.
            itemView.findViewById<ClickableTextView>(R.id.commentUserName).movementMethod = ClickableTextView.LinkTouchMovementMethod()

            itemView.findViewById<AvatarView>(R.id.commentUserAvatar).apply {
                loadAvatarImg(topicComment.actor?.avatar ?: "", "default_user_avatar")
                if (topicComment.actor?.isKol == true) {
                    loadIcon(null, "ic_vip")
                } else {
                    showIcon(false)
                }
            }
        }

        // Elvis binds tighter than '>', so a null count reads as 0 and hides the row.
        if (objectBean.topicSponsorCount ?: 0 > 0) {
            itemView.findViewById<LinearLayout>(R.id.favorView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.favorCountTv).text = "${objectBean.topicSponsorCount}人打赏"
            // All three avatars are hidden first. Only the first three sponsors are then shown:
            // with five sponsors, indexes 0 to 2 fill the slots and the rest are ignored.
            itemView.findViewById<CircleImageView>(R.id.favorAvatar1).visibility = View.GONE
            itemView.findViewById<CircleImageView>(R.id.favorAvatar2).visibility = View.GONE
            itemView.findViewById<CircleImageView>(R.id.favorAvatar3).visibility = View.GONE
            objectBean.topicSponsorUser?.forEachIndexed { index, topicSponsorUserBean ->
                when (index) {
                    0 -> {
                        itemView.findViewById<CircleImageView>(R.id.favorAvatar1).visibility = View.VISIBLE
                        GlideApp.with(itemView)
                                .load(topicSponsorUserBean.avatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(itemView.findViewById<CircleImageView>(R.id.favorAvatar1))
                    }
                    1 -> {
                        itemView.findViewById<CircleImageView>(R.id.favorAvatar2).visibility = View.VISIBLE
                        GlideApp.with(itemView)
                                .load(topicSponsorUserBean.avatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(itemView.findViewById<CircleImageView>(R.id.favorAvatar2))
                    }
                    2 -> {
                        itemView.findViewById<CircleImageView>(R.id.favorAvatar3).visibility = View.VISIBLE
                        GlideApp.with(itemView)
                                .load(topicSponsorUserBean.avatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(itemView.findViewById<CircleImageView>(R.id.favorAvatar3))
                    }
                }

            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.favorView).visibility = View.GONE
        }

        // The card click captures this bind's objectBean. Topic type 4 opens the topic detail and
        // every other type opens the dynamic detail.
        itemView.setOnClickListener {
            if (objectBean.topicType == 4) {
                RouterManager.topicDetailPostcard(objectBean.topicId).navigation()
            } else {
                RouterManager.dynamicDetailPostcard(objectBean.topicId)?.navigation()
            }

            // Each click logs the generic event. Actions 250, 202 and 252 also log a second event
            // that carries their own click type.
            StatAgent.logEvent("app_hashtag_page", buildStatBundle().build())
            when (actionType) {
                250 -> {
                    BundleBuilder.newBuilder()
                            .put("click_topic_type", "花园热门宝贝")
                            .put("tab_name", "关注")
                            .build().run {
                                StatAgent.logEvent("app_hashtag_page", this)
                            }
                }
                202 -> {
                    BundleBuilder.newBuilder()
                            .put("click_topic_type", "发布动态")
                            .put("tab_name", "关注")
                            .build().run {
                                StatAgent.logEvent("app_hashtag_page", this)
                            }
                }
                252 -> {
                    BundleBuilder.newBuilder()
                            .put("click_topic_type", "花园热门动态")
                            .put("tab_name", "关注")
                            .build().run {
                                StatAgent.logEvent("app_hashtag_page", this)
                            }
                }
            }
        }
    }

    /**
     * Only the first attachment is checked. The hint starts with a space so it is set apart from
     * the comment text, and it uses the animated-image label when the image path contains ".gif".
     */
    private fun getImageHint(topicComment: TopicComment): String {
        return when {
            topicComment.annex.isNullOrEmpty() -> ""
            topicComment.annex!![0].origin?.img.isNullOrEmpty() -> ""
            topicComment.annex!![0].origin!!.img!!.contains(".gif") -> " 查看动图"
            else -> " 查看图片"
        }
    }

    /**
     * The hint is decided by origin.img, but the click opens originPath.
     */
    private fun getFirstAnnexPath(comment: TopicComment): String? {
        val annex = comment.annex
        if (annex.isNullOrEmpty()) {
            return null
        }
        return annex[0].originPath
    }

    /**
     * The span covers the last imgHint.length characters. For a 12-character text with a
     * 5-character hint, it covers 7 to 12. The endsWith check skips the span when formatting did
     * not leave the hint at the end.
     */
    private fun addImageSpan(topicComment: TopicComment, builder: SpannableStringBuilder, imgHint: String) {
        if (imgHint.isEmpty()) return
        val content = builder.toString()
        if (content.isEmpty()) return
        if (!content.endsWith(imgHint)) return

        builder.setSpan(object : ClickableSpan() {
            // Nothing opens when the first attachment has no originPath.
            override fun onClick(widget: View) {
                val annexPath = getFirstAnnexPath(topicComment)
                if (annexPath != null) {
                    ARouterAgent.build("/app/image_page").withString("image", annexPath).navigation()
                }
            }

            // A fixed blue with no underline, set instead of the default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4a90e2")
                ds.isUnderlineText = false
            }
        }, content.length - imgHint.length, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Opens the thanks user's home page. updateDrawState does not call super, so the default link
     * colour is not applied and the theme-colour span set in bindContent shows through.
     */
    private class ThanksUserSpan(val bean: ObjectBean) : ClickableSpan() {
        override fun onClick(widget: View?) {
            RouterManager.userHomeIndex(bean.topicThanksUser?.actorId)
        }

        override fun updateDrawState(ds: TextPaint?) {
            ds?.isUnderlineText = false
        }
    }

    /**
     * Keeps the holder so it can reuse buildStatBundle. It opens the tag's detail page by tagId,
     * then logs the tag's id and name on top of the base bundle.
     */
    private class HashTagClickListener(
            private val tag: TagBean,
            private val holder: HashTagFeedViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            ARouterAgent.build("/app/theme_detail")
                    .withInt("id", tag.tagId)
                    .navigation()
            StatAgent.logEvent("app_hashtag_page", holder.buildStatBundle()
                    .put("click_hashtag_id", tag.tagId)
                    .put("tab_name", "关注")
                    .put("click_hashtag_name", tag.tagName)
                    .build())
        }
    }

    /**
     * With a null url the click does nothing: it neither navigates nor logs. Otherwise it
     * navigates by the url and logs the link's title, url and label under a fixed path code.
     */
    private class OuterLinkClickListener(private val outerLink: OuterLink) : View.OnClickListener {
        override fun onClick(v: View?) {
            outerLink.url?.apply {
                ARouterAgent.navigateByPathCode(this)
                val bundle = Bundle()
                bundle.putString("path_code", "320")
                bundle.putString("click_url_title", outerLink.title ?: "")
                bundle.putString("click_url_path", this)
                bundle.putString("click_url_tag", outerLink.label ?: "")
                StatAgent.logEvent("app_hashtag_page", bundle)
            }
        }
    }

    /**
     * The base analytics fields used by every click and action in this holder. Each `as?` cast
     * gives null values when the card is hosted by a different activity type.
     */
    private fun buildStatBundle(): BundleBuilder {
        return BundleBuilder.newBuilder()
                .put("path_code", (itemView.context as? BaseActivity)?.getRequestTag())
                .put("hashtag_id", (itemView.context as? GardenIndexActivity)?.getTopicId())
                .put("hashtag_name", (itemView.context as? GardenIndexActivity)?.getTopicName())
                .put("click_topic_type", "tweet")
                .put("tab_name", "关注")
    }

    /**
     * The three labels are cleared first, so a reused holder never shows the previous item's
     * counts. The listeners are set again on each bind, so they act on the current objectBean.
     */
    private fun bindActionButtons(actionType: Int, objectBean: ObjectBean) {
        itemView.findViewById<TextView>(R.id.actionTv1).text = ""
        itemView.findViewById<TextView>(R.id.actionTv2).text = ""
        itemView.findViewById<TextView>(R.id.actionTv3).text = ""

        val sponsorFlowerCount = objectBean.topicSponsorFlowerCount
        // A positive flower count is shown formatted; null or 0 shows the text label instead.
        if (sponsorFlowerCount != null && sponsorFlowerCount > 0L) {
            itemView.findViewById<TextView>(R.id.actionTv1).text = NumberFormatter.format(sponsorFlowerCount)
        } else {
            itemView.findViewById<TextView>(R.id.actionTv1).text = "打赏"
        }
        // Any non-null comment count is shown, including 0, while the share count below is shown
        // only when it is positive.
        objectBean.topicCommentCount?.let {
            itemView.findViewById<TextView>(R.id.actionTv2).text = "$it"
        }
        objectBean.topicShareCount?.let {
            if (it > 0) {
                itemView.findViewById<TextView>(R.id.actionTv3).text = "$it"
            }
        }

        itemView.findViewById<LinearLayout>(R.id.actionView1).setOnClickListener {
            sponsorTopic(objectBean)
        }

        itemView.findViewById<LinearLayout>(R.id.actionView2).setOnClickListener {
            openCommentPage(objectBean)
        }

        itemView.findViewById<LinearLayout>(R.id.actionView3).setOnClickListener {
            shareTopic(actionType, objectBean)
        }
    }

    /**
     * Needs a logged-in user; otherwise it opens the login screen and sends nothing.
     */
    private fun sponsorTopic(topic: ObjectBean) {
        if (DataCenter.isLogin()) {
            SCommonModel.sponsorFlower(SponsorReq(topic.topicId))
                    .subscribe(Consumer<SponsorResp> { result ->
                        topic.topicSponsorFlowerCount = result.sponsor_count
                        if (itemView.parent is RecyclerView) {
                            val recyclerView = itemView.parent as? RecyclerView
                            recyclerView?.adapter?.notifyItemChanged(adapterPosition)
                        }
                        ToastUtils.showShort(result.data)
                        StatAgent.logEvent("app_hashtag_page", buildStatBundle()
                                .put("hashtag_id", topic.topicId)
                                .put("hashtag_name", topic.topicTitle)
                                .put("tab_name", "关注")
                                .put("hashtag_interactive", "赞赏")
                                .build())
                    }, ToastErrorCallback()).also { disposables.add(it) }
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    /**
     * Needs login like sponsoring. The event is logged only after navigation to the detail page.
     */
    private fun openCommentPage(bean: ObjectBean) {
        if (DataCenter.isLogin()) {
            RouterManager.dynamicDetailPostcard(bean.topicId, true)?.navigation()
            StatAgent.logEvent("app_hashtag_page", buildStatBundle()
                    .put("hashtag_id", bean.topicId)
                    .put("tab_name", "关注")
                    .put("hashtag_name", bean.topicTitle)
                    .put("hashtag_interactive", "评论")
                    .build())
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    private fun shareTopic(actionType: Int, topic: ObjectBean) {

        // This event is logged before the share info request, so it is recorded even when the
        // request fails.
        StatAgent.logEvent("app_hashtag_page", buildStatBundle()
                .put("hashtag_id", topic.topicId)
                .put("hashtag_name", topic.topicTitle)
                .put("tab_name", "关注")
                .put("hashtag_interactive", "转发")
                .build())

        // Share channel code: 101 for the gift actions (100, 250), 304 for everything else
        val channel = when (actionType) {
            250, 100 -> "101"
            else -> "304"
        }
        val param = HashMap<String, Any?>().apply {
            this["topicId"] = topic.topicId
            // A null feedId becomes "0". The dialog gets the same map with every value turned into
            // a string.
            this["feedId"] = (feedId ?: 0).toString()
        }
        SCommonModel.getShareInfo(ShareReq(channel, param))
                .subscribe(Consumer<ShareInfoResp> {
                    ShareDialog.newInstance(channel, param.mapValues { entry -> entry.value?.toString() }, it, null, object : ShareDialog.ItemClickListener {
                        override fun onItemClick(itemId: Int, position: Int) {
                            // A tap on a share item counts locally right away, with a null count
                            // becoming 1, and rebinds the row. The follow-up call's result and
                            // errors are both ignored.
                            topic.topicShareCount = (topic.topicShareCount ?: 0) + 1
                            if (itemView.parent is RecyclerView) {
                                val recyclerView = itemView.parent as? RecyclerView
                                recyclerView?.adapter?.notifyItemChanged(adapterPosition)
                            }
                            SCommonModel.topicShare(topic.topicId)
                                    .subscribe(Consumer { }, Consumer<Throwable> { })
                                    .also { disposables.add(it) }
                        }
                    }, topic.topicId).show(fragmentManager, "share")
                }, ToastErrorCallback()).also { disposables.add(it) }
    }

    /**
     * Returns the first outer link whose platformType is "columnLink". It returns null for a null
     * or empty list, or when nothing matches.
     */
    private fun findColumnLink(objectBean: ObjectBean): OuterLink? {
        val outerLinks = objectBean.outerLinks
        if (outerLinks.isNullOrEmpty()) return null

        for (outerLink in outerLinks) {
            if (outerLink.platformType == "columnLink") {
                return outerLink
            }
        }
        return null
    }

    /**
     * Shows each message passed to onMessage as a short toast; used as the error callback for the
     * sponsor and share-info requests.
     */
    private class ToastErrorCallback : ErrorConsumer() {
        override fun onMessage(msg: String) {
            ToastUtils.showShort(msg)
        }
    }
}
