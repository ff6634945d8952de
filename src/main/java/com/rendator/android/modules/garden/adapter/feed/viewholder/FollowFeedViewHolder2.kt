/*
 * Binds a follow-feed card whose feed item reshares a single topic, on top of the base
 * FollowFeedViewHolder binding. bind runs the parent binding, then stores the feed id, fills the
 * topic's price badge, text, media grid, hashtags, latest comment, sponsor avatars and action
 * counts, and sets the item's own message with an optional tappable image link. The click handlers
 * navigate through ARouterAgent or RouterManager and log tracking events built by
 * buildTrackBundle. Sponsor and share requests run through SCommonModel. Their disposables go into
 * the CompositeDisposable passed in by the caller, who owns it and must dispose it.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.graphics.Color
import android.graphics.Rect
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.common2.NumberFormatter
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.GardenIndexActivity
import com.rendator.android.modules.garden.adapter.feed.adapter.TopicImageAdapter
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.feed.ActorBean
import com.rendator.android.netdata.feed.ExtraBean
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.feed.ObjectBean
import com.rendator.android.netdata.feed.TagBean
import com.rendator.android.netdata.feed.TopicImageBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.FeedSponsorReq
import com.rendator.android.network.req.ShareReq
import com.rendator.android.ui.CircleImageView
import com.rendator.android.ui.ClickableTextView
import com.rendator.android.ui.widgt.FlowLayout
import com.rendator.android.ui.widgt.HashTagView
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Description:底部有按钮的ViewHolder
 */
class FollowFeedViewHolder2(
    view: View,
    val disposables: CompositeDisposable,
    optListener: FollowFeedViewHolder.OptionListener,
    val fragmentManager: FragmentManager?
) : FollowFeedViewHolder(view, optListener) {

    /**
     * The first entry of the bound item's id list, or 0 when that list is empty. Sponsor, comment,
     * share and card-click handlers read this property when they run, so they use whichever item
     * was bound last.
     */
    var feedId: Int? = 0
        private set

    /**
     * Runs once per holder, so the decoration is added only once even though the holder is rebound
     * for many items. Adding it in bind would stack another 5px inset on every rebind.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every cell gets 5px on all sides, so two adjacent cells end up 10px apart.
                    outRect?.top = 5
                    outRect?.bottom = 5
                    outRect?.left = 5
                    outRect?.right = 5
                }
            })
        // The image list sits inside the outer feed list, so it does not run its own nested
        // scrolling.
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).isFocusableInTouchMode = false
    }


    /**
     * The parent binding must run first, so this class's fields and views are set after the shared
     * card parts.
     */
    override fun bind(itemData: FollowFeedItemBean) {
        super.bind(itemData)
        bindSharedTopic(itemData)
    }

    private fun bindSharedTopic(bean: FollowFeedItemBean) {
        // Reset before reading the ids, so a recycled holder never keeps the previous item's feed
        // id when the new item has no ids.
        feedId = 0
        bean.id?.let {
            if (it.size > 0) {
                feedId = it.get(0)
            }
        }

        bean.action?.let {
            // share actions (300, 302) carry exactly one topic object
            if (it == 300 || it == 302) {
                val objects = bean.obj
                // Anything other than exactly one object leaves the topic views as the previous
                // binding left them.
                if (objects != null && objects.size == 1) {
                    val topicObject = objects[0]
                    bindFlowerState(it, topicObject)
                    bindContent(it, topicObject)
                    bindActions(it, topicObject)
                }
            }
        }
        // The item's own message is the extra text plus an image hint. For example, message "hi"
        // with a GIF annex becomes "hi 查看动图".
        bean.extra?.let {
            val imageHint = getImageHint(it)
            // A null message becomes an empty string, so an item with only an image still shows
            // the hint.
            val strBuilder =
                MentionFormatter.formatMentions(
                    (it.m ?: "") + imageHint,
                    R.color.colorDarkSkyBlue
                )
            addImageLink(it, strBuilder, imageHint)

            // The special movement method is needed for the mention and image-link spans to
            // receive taps.
            itemView.findViewById<ClickableTextView>(R.id.userAbstractTv).movementMethod =
                ClickableTextView.LinkTouchMovementMethod()
            itemView.findViewById<ClickableTextView>(R.id.userAbstractTv).text = strBuilder
        }
    }

    /**
     * Looks only at the first annex's origin image URL. It returns "" when there is no annex or no
     * URL. It returns the animated hint when the URL contains ".gif", and the still-image hint
     * otherwise. Each non-empty hint starts with a space so it separates from the message.
     */
    private fun getImageHint(extraBean: ExtraBean): String {
        val img = if (!extraBean.annex.isNullOrEmpty()) {
            extraBean.annex?.get(0)?.origin?.img
        } else {
            null
        }
        return if (img.isNullOrEmpty()) {
            ""
        } else if (img!!.contains(".gif")) {
            " 查看动图"
        } else {
            " 查看图片"
        }
    }

    /**
     * Returns the first annex's originPath, which can differ from the origin.img URL used to
     * choose the hint. It returns null when there are no annexes.
     */
    private fun getFirstImagePath(extraBean: ExtraBean): String? {
        if (extraBean.annex.isNullOrEmpty()){
            return null
        }
        return extraBean.annex!![0].originPath
    }

    /**
     * Turns the trailing image hint into a clickable link that opens the image page with the first
     * annex path.
     */
    private fun addImageLink(
        extraBean: ExtraBean,
        strBuilder: SpannableStringBuilder,
        imageHint: String
    ) {
        if (imageHint.isEmpty()) {
            return
        }

        val string = strBuilder.toString()
        // The formatted text may not end with the hint once mentions are processed. In that case
        // no span is set, so the link never covers the wrong characters.
        if (string.isEmpty() || !string.endsWith(imageHint)) {
            return
        }
        // The span covers only the hint. For "hi 查看图片" the length is 7 and the hint length is 5,
        // so the span runs from 2 to 7. A tap with no annex path does nothing.
        strBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                getFirstImagePath(extraBean)?.let{
                    ARouterAgent.build("/app/image_page").withString("image", it).navigation()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4a90e2")
                ds.isUnderlineText = false
            }
        }, string.length - imageHint.length, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    /**
     * Clickable span over a user's name that opens that user's home page and draws the name in the
     * dark sky blue colour.
     */
    private inner class UserNameSpan(private val actor: ActorBean) : ClickableSpan() {
        override fun onClick(widget: View?) {
            RouterManager.userHomeIndex(actor!!.actorId)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(itemView.context, R.color.colorDarkSkyBlue)
        }
    }

    /**
     * The price badge is shown only for action 300, and any other action hides it. The sent marker
     * needs both topicType 2 and topicStatus 1.
     */
    private fun bindFlowerState(action: Int, topicObject: ObjectBean) {
        if (action == 300) {
            itemView.findViewById<TextView>(R.id.flowerTv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.flowerTv).text = topicObject.topicPrice.toString()
        } else {
            itemView.findViewById<TextView>(R.id.flowerTv).visibility = View.GONE
        }

        if (topicObject.topicType == 2 && topicObject.topicStatus == 1){
            itemView.findViewById<ImageView>(R.id.topicSendedTv).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.topicSendedTv).visibility = View.GONE
        }
    }

    /**
     * Click handler for one hashtag view. It opens the theme detail page for the tag id and logs
     * the tag id and name on top of the topic's tracking bundle.
     */
    private inner class TagClickListener(private val tag: TagBean, val bean: ObjectBean) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            ARouterAgent.build("/app/theme_detail").withInt("id", tag.tagId).navigation()

            StatAgent.logEvent(
                "app_hashtag_page",
                buildTrackBundle(bean).put("click_hashtag_id", tag.tagId)
                    .put("click_hashtag_name", tag.tagName)
                    .build()
            )
        }
    }

    /**
     * Fills the shared topic's body, media, hashtags, newest comment, sponsor strip and separator,
     * and attaches the card-level click handlers. Every section sets both its content and its
     * visibility, because the holder is recycled between items.
     */
    private fun bindContent(action: Int, topicObject: ObjectBean) {
        // Cleared first so the appends below never add onto the previous item's text.
        itemView.findViewById<TextView>(R.id.abstractTv).text = ""
        if (topicObject.topicUser != null) {
            // For name "Ann" the prefix is "@Ann：" with length 5. The span covers 0 to 4, which is
            // "@Ann", and leaves the full-width colon unlinked.
            val namePrefix = "@" + topicObject.topicUser!!.name + "："
            val ssb = SpannableString(namePrefix)
            ssb.setSpan(
                UserNameSpan(topicObject.topicUser!!),
                0,
                namePrefix.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.abstractTv).text = ssb
            itemView.findViewById<TextView>(R.id.abstractTv).movementMethod =
                LinkMovementMethod()
        }
        if (!TextUtils.isEmpty(topicObject.topicAbstract)) {
            itemView.findViewById<TextView>(R.id.abstractTv).visibility = View.VISIBLE
            // Only topicType 2 and 20 put the title on its own line before the abstract. Other
            // types show the abstract alone.
            if (topicObject.topicType == 2 || topicObject.topicType == 20) {
                val titleStr = if (TextUtils.isEmpty(topicObject.topicTitle))
                    ""
                else
                    topicObject.topicTitle + "\n"
                val titleSpan = SpannableString(titleStr + topicObject.topicAbstract)
                itemView.findViewById<TextView>(R.id.abstractTv).append(titleSpan)
            } else {
                itemView.findViewById<TextView>(R.id.abstractTv).append(topicObject.topicAbstract)
            }
        }

        var images = topicObject.topicImage
        val videoBean = topicObject.video
        val list = ArrayList<TopicImageBean>()
        // A video with a non-empty URL is flagged and placed first, so it leads the grid ahead of
        // the topic images.
        if ((videoBean != null) && (!TextUtils.isEmpty(videoBean.url))) {
            videoBean!!.isVideo = true
            list.add(videoBean)
        }
        if (images != null) {
            list.addAll(images)
        }
        // The column count follows the item count. One item gets a single column list, 2 or 4 get
        // two columns, and 3 or 5 or more get three. For example, a video plus three images gives
        // 4 items, so the grid uses two columns.
        val size = list.size
        if (size == 0) {
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.GONE
        } else if (size == 1) {
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager =
                LinearLayoutManager(
                    itemView.context
                )
        } else if (size == 2 || size == 4) {
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager =
                GridLayoutManager(
                    itemView.context,
                    2
                )
        } else {
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager =
                GridLayoutManager(
                    itemView.context,
                    3
                )
        }
        // A new adapter is built on every bind and replaces the previous one, so images from a
        // recycled item are never shown.
        val imageAdapter = TopicImageAdapter(itemView.context, 90)
        imageAdapter.updateImages(list, topicObject.topicId)
        itemView.findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = imageAdapter

        if (topicObject.topicTag != null && topicObject.topicTag!!.size > 0) {
            itemView.findViewById<FlowLayout>(R.id.labelFlowLayout).visibility = View.VISIBLE
            // Old tag views are removed before adding, or recycled holders would keep earlier
            // items' tags.
            itemView.findViewById<FlowLayout>(R.id.labelFlowLayout).removeAllViews()
            topicObject.topicTag?.forEach {
                // removeSurrounding strips the marks only when the name both starts and ends with
                // "#". So "#fun#" shows "fun", while "#fun" is kept as is.
                itemView.findViewById<FlowLayout>(R.id.labelFlowLayout)
                    .addView(HashTagView(itemView.context, it.tagName?.removeSurrounding("#", "#")).apply {
                        setOnClickListener(TagClickListener(it, topicObject))
                    })
            }
        } else {
            itemView.findViewById<FlowLayout>(R.id.labelFlowLayout).visibility = View.GONE
        }

        // The comment block needs both a comment object and a positive count. A null count counts
        // as 0.
        if (topicObject.topicComment != null && (topicObject.topicCommentCount ?: 0) > 0) {
            itemView.findViewById<LinearLayout>(R.id.commentView).visibility = View.VISIBLE
            // The author name and ": " are greyed with an inclusive-start span, then the comment
            // body is appended with its mentions coloured.
            val str = topicObject.topicComment?.actor?.name + ": "
            val strSpan = SpannableStringBuilder(str)
            strSpan.setSpan(
                ForegroundColorSpan(Color.GRAY),
                0,
                str.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<ClickableTextView>(R.id.commentUserName).text = strSpan
            itemView.findViewById<ClickableTextView>(R.id.commentUserName).append(
                MentionFormatter.formatMentions(
                    topicObject.topicComment?.commAbstract,
                    R.color.colorDarkSkyBlue
                )
            )
            itemView.findViewById<ClickableTextView>(R.id.commentUserName).movementMethod =
                ClickableTextView.LinkTouchMovementMethod()
            // The avatar falls back to the default drawable name when the actor or avatar is
            // missing. The VIP icon is shown only for actors flagged isKol.
            itemView.findViewById<AvatarView>(R.id.commentUserAvatar).loadAvatarImg(topicObject.topicComment?.actor?.avatar ?: "", "default_user_avatar")
            if (topicObject.topicComment?.actor?.isKol == true) {
                itemView.findViewById<AvatarView>(R.id.commentUserAvatar).loadIcon(null, "ic_vip")
            } else {
                itemView.findViewById<AvatarView>(R.id.commentUserAvatar).showIcon(false)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.commentView).visibility = View.GONE
        }

        if ((topicObject.topicSponsorCount ?: 0) > 0) {
            itemView.findViewById<LinearLayout>(R.id.favorView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.favorCountTv).text =
                topicObject.topicSponsorCount.toString() + "人打赏"
            // All three avatars are hidden first, then only as many as there are sponsor users (at
            // most three) are shown again.
            itemView.findViewById<CircleImageView>(R.id.favorAvatar1).visibility = View.GONE
            itemView.findViewById<CircleImageView>(R.id.favorAvatar2).visibility = View.GONE
            itemView.findViewById<CircleImageView>(R.id.favorAvatar3).visibility = View.GONE
            topicObject.topicSponsorUser?.apply {
                // Sponsors after the third match no branch and are skipped. The count text still
                // reports the full sponsor count.
                forEachIndexed { index, sponsorResp ->
                    when (index) {
                        0 -> {
                            itemView.findViewById<CircleImageView>(R.id.favorAvatar1).visibility =
                                View.VISIBLE
                            GlideApp.with(itemView).load(sponsorResp.avatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(itemView.findViewById<CircleImageView>(R.id.favorAvatar1))
                        }
                        1 -> {
                            itemView.findViewById<CircleImageView>(R.id.favorAvatar2).visibility =
                                View.VISIBLE
                            GlideApp.with(itemView).load(sponsorResp.avatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(itemView.findViewById<CircleImageView>(R.id.favorAvatar2))
                        }
                        2 -> {
                            itemView.findViewById<CircleImageView>(R.id.favorAvatar3).visibility =
                                View.VISIBLE
                            GlideApp.with(itemView).load(sponsorResp.avatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(itemView.findViewById<CircleImageView>(R.id.favorAvatar3))
                        }
                    }
                }
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.favorView).visibility = View.GONE
        }

        // The separator is hidden only when the sponsor, comment and tag sections are all hidden.
        if (itemView.findViewById<LinearLayout>(R.id.favorView).visibility == View.GONE
            && itemView.findViewById<LinearLayout>(R.id.commentView).visibility == View.GONE
            && itemView.findViewById<FlowLayout>(R.id.labelFlowLayout).visibility == View.GONE) {
            itemView.findViewById<View>(R.id.lineView).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
        }

        // A tap on the card body opens the feed by path code using feedId as it is when tapped.
        // Unlike commentTopic, it does not check for login first.
        itemView.findViewById<RelativeLayout>(R.id.parentView).setOnClickListener {
            ARouterAgent.navigateByPathCode("?code=158&feedId=${feedId}")

            StatAgent.logEvent(
                "app_hashtag_page",
                buildTrackBundle(topicObject).build()
            )
        }
        // Topics of type 4 open the topic detail page. All other types open the dynamic detail
        // page, whose postcard may be null and is then not navigated.
        itemView.findViewById<LinearLayout>(R.id.topicView).setOnClickListener {
            if (topicObject.topicType == 4) {
                RouterManager.topicDetailPostcard(topicObject.topicId)
                    .navigation()
            } else {
                RouterManager.dynamicDetailPostcard(
                    topicObject.topicId
                )?.navigation()
            }

            StatAgent.logEvent(
                "app_hashtag_page",
                buildTrackBundle(topicObject).build()
            )
        }
    }

    /**
     * Shared tracking fields. The path code comes from the host activity when it is a
     * BaseActivity, and the hashtag id and name when it is a GardenIndexActivity. Otherwise those
     * values are null. The topic-type label is one value for topicType 20 and the other for every
     * other type. Callers add or overwrite keys before build().
     */
    private fun buildTrackBundle(topicObject: ObjectBean): BundleBuilder {
        return BundleBuilder.newBuilder()
            .put("path_code", (itemView.context as? BaseActivity)?.getRequestTag())
            .put("hashtag_id", (itemView.context as? GardenIndexActivity)?.getTopicId())
            .put(
                "hashtag_name",
                (itemView.context as? GardenIndexActivity)?.getTopicName()
            )
            .put("click_topic_type",if(topicObject!!.topicType == 20) "转发动态" else "转发商品")
            .put("tab_name","关注")
    }

    /**
     * Fills the three action counters and wires them to sponsor, comment and share.
     */
    private fun bindActions(action: Int, topicObject: ObjectBean) {
        // All three labels are cleared so a recycled holder shows no stale counts.
        itemView.findViewById<TextView>(R.id.actionTv1).text = ""
        itemView.findViewById<TextView>(R.id.actionTv2).text = ""
        itemView.findViewById<TextView>(R.id.actionTv3).text = ""
        if (topicObject.topicSponsorFlowerCount != null && topicObject.topicSponsorFlowerCount!! > 0) {
            itemView.findViewById<TextView>(R.id.actionTv1).text =
                NumberFormatter.format(topicObject.topicSponsorFlowerCount!!)
        } else {
            itemView.findViewById<TextView>(R.id.actionTv1).text = "打赏"
        }
        // A comment count of zero is still shown as "0", while a share count is shown only when it
        // is above zero. The sponsor label falls back to its text label when the count is null or
        // zero.
        if (topicObject.topicCommentCount != null) {
            itemView.findViewById<TextView>(R.id.actionTv2).text =
                topicObject.topicCommentCount.toString()
        }
        if (topicObject.topicShareCount != null && topicObject.topicShareCount!! > 0) {
            itemView.findViewById<TextView>(R.id.actionTv3).text = topicObject.topicShareCount.toString()
        }

        itemView.findViewById<LinearLayout>(R.id.actionView1).setOnClickListener {
            sponsorTopic(topicObject)
        }
        itemView.findViewById<LinearLayout>(R.id.actionView2).setOnClickListener {
            commentTopic(topicObject)
        }
        itemView.findViewById<LinearLayout>(R.id.actionView3).setOnClickListener {
            shareTopic(action, topicObject)
        }
    }

    /**
     * Anonymous users are sent to login instead. A logged-in user sends a sponsor request keyed by
     * feedId.
     */
    private fun sponsorTopic(topicObject: ObjectBean) {
        if (DataCenter.isLogin()) {
            val disposable = SCommonModel.feedSponsorFlower(FeedSponsorReq(feedId))
                .subscribe(Consumer {
                    // The server's new count is stored on the shared object, and the adapter is
                    // told to rebind this position so the counter updates.
                    topicObject.topicSponsorFlowerCount = it.sponsor_count
                    (itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(adapterPosition)
                    Toast.makeText(itemView.context, it.data, Toast.LENGTH_SHORT).show()

                    StatAgent.logEvent(
                        "app_hashtag_page",
                        buildTrackBundle(topicObject).put("hashtag_id", topicObject.topicId)
                            .put("hashtag_name", topicObject.topicTitle)
                            .put("hashtag_interactive", "赞赏")
                            .build()
                    )
                }, object : ErrorConsumer() {
                    override fun onMessage(message: String) {
                        Toast.makeText(itemView.context, message, Toast.LENGTH_SHORT).show()
                    }
                })
            // Added to the caller-owned container so the request can be disposed with the screen.
            disposables.add(disposable)
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    private fun commentTopic(topicObject: ObjectBean) {
        if (DataCenter.isLogin()) {
            ARouterAgent.navigateByPathCode("?code=158&feedId=${feedId}")

            StatAgent.logEvent(
                "app_hashtag_page",
                buildTrackBundle(topicObject).put("hashtag_id", topicObject.topicId)
                    .put("hashtag_name", topicObject.topicTitle)
                    .put("hashtag_interactive", "评论")
                    .build()
            )
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    /**
     * The share event is logged before the share info request, so it is recorded even when the
     * request fails.
     */
    private fun shareTopic(action: Int, topicObject: ObjectBean) {
        StatAgent.logEvent(
            "app_hashtag_page",
            buildTrackBundle(topicObject).put("hashtag_id", topicObject.topicId)
                .put("hashtag_name", topicObject.topicTitle)
                .put("hashtag_interactive", "转发")
                .build()
        )
        // share type code depends on the feed action
        val shareType = if (action == 250 || action == 100) {
            "101"
        } else {
            "304"
        }
        // The same params go into the share request and, as strings, into the dialog. A null
        // feedId becomes "0".
        val params = HashMap<String, Any?>()
        params["topicId"] = topicObject.topicId
        params["feedId"] = (feedId ?: 0).toString()
        val disposable = SCommonModel.getShareInfo(ShareReq(shareType, params))
            .subscribe(Consumer {
                // The dialog opens only once the share info has arrived. It is shown with the
                // fragment manager passed to the constructor under the tag "share".
                ShareDialog.newInstance(
                    shareType,
                    params.mapValues { entry -> entry.value?.toString() },
                    it,
                    null,
                    object : ShareDialog.ItemClickListener {
                        override fun onItemClick(channel: Int, objectId: Int) {
                            // When a channel is picked, the share count goes up by one locally and
                            // the row is rebound before the server is told about the share. The
                            // report's result and error are both ignored.
                            topicObject.topicShareCount = (topicObject.topicShareCount ?: 0) + 1
                            (itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(
                                adapterPosition
                            )
                            SCommonModel.topicShare(topicObject.topicId, feedId)
                                .subscribe(Consumer {

                                }, Consumer {

                                })
                                .run { disposables.add(this) }
                        }
                    },
                    topicObject.topicId
                ).show(fragmentManager, "share")
            }, object : ErrorConsumer() {
                override fun onMessage(message: String) {
                    Toast.makeText(itemView.context, message, Toast.LENGTH_SHORT).show()
                }
            })
        // Only the share info request is added here. The share report inside the dialog callback
        // adds its own disposable.
        disposables.add(disposable)
    }
}
