/*
 * Binds a RecyclerView list that mixes one kind of header row for a video (author, follow button,
 * title, description and clickable tags) with comment rows (avatar, text, first attached image,
 * like toggle and nested replies). The MultipleType object picks each row's layout from the item
 * type, and bindData then sends the same type through bindItem to bindVideoHeader or bindComment.
 * The activity, videoId, maxItemCount and listener are shared by every row; the listener only
 * receives follow and more-replies events after setCommentListener has been called. Taps on a
 * comment open the reply dialog and long-presses open the operate dialog, both through a
 * FragmentActivity's fragment manager.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.common2.NotificationChecker
import com.rendator.android.common2.NumberFormatter
import com.rendator.android.modules.feedvideo.model.FeedVideoService
import com.rendator.android.modules.feedvideo.model.info.DoFollowResp
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.netdata.detail.CommentChildBean
import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.RemoteApi.ApiRepository
import com.rendator.android.network.req.LikeCommentReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.common.utils.EmptyUtils
import com.rendator.common.utils.WidgetUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils

import kotlin.jvm.internal.Ref

/**
 * The list passed in becomes mData, and getItemCount shows at most maxItemCount of its items;
 * sourceType is stored but not read by any code here.
 */
class FeedVideoCommentAdapter(
    context: FragmentActivity,
    list: ArrayList<VideoCommentAdapterItem>,
    videoId: String?,
    maxItemCount: Int,
    sourceType: Int
) : CommonAdapter<VideoCommentAdapterItem>(
    context,
    list,
    object : CommonAdapter.MultipleType<VideoCommentAdapterItem> {
        /**
         * Type 1 gets the author header layout; every other type, including 2, gets the plain
         * comment layout.
         */
        override fun getLayoutId(item: VideoCommentAdapterItem, position: Int): Int {
            return when (item.type) {
                1 -> R.layout.item_video_comment_author
                else -> R.layout.item_video_comment
            }
        }
    }
) {

    // Callbacks to the host: onFollowSuccess after a follow request returns data, and
    // onMoreRepliesClick when the "more replies" text under a comment is tapped.
    interface CommentListener {
        fun onFollowSuccess()
        fun onMoreRepliesClick(bean: CommentItemBean, position: Int)
    }

    // Stays null until setCommentListener is called, and each callback is skipped while it is
    // null.
    private var listener: CommentListener? = null

    private var maxItemCount: Int = -1
    private var sourceType: Int = -1
    private var videoId: String? = ""
    private var activity: FragmentActivity? = null

    // The constructor parameters are not properties, so they are copied into the fields here,
    // replacing the -1 and empty defaults.
    init {
        this.maxItemCount = maxItemCount
        this.sourceType = sourceType
        this.videoId = videoId
        this.activity = context
    }

    override fun bindData(holderCommon: CommonViewHolder, data: VideoCommentAdapterItem, position: Int) {
        bindItem(holderCommon, data, position)
    }

    protected fun bindItem(
        holderCommon: CommonViewHolder,
        data: VideoCommentAdapterItem,
        position: Int
    ) {
        // A row is bound only when its data object matches its type; a type 1 item without a
        // FeedVideoInfo, or any type other than 1 or 2, is left with whatever the recycled view
        // last showed.
        when (data.type) {
            1 -> {
                val info = data.data
                if (info is FeedVideoInfo) {
                    bindVideoHeader(holderCommon, info, position);
                }

            }

            2 -> {
                val bean = data.data
                if (bean is CommentItemBean) {
                    bindComment(holderCommon, bean, position);
                }

            }
        }
    }

    private fun bindVideoHeader(holder: CommonViewHolder, info: FeedVideoInfo, position: Int) {
        //头像
        val avatar = holder.itemView.findViewById<AvatarView>(R.id.avatar)
        // findViewById can return null, and each avatar call is skipped when it does.
        avatar?.loadAvatarImg(info.userAvatar.orEmpty(), "common_default_user_avatar")
        // The badge is shown only for an exact true; false or null hides the icon.
        if (info.isKol == true) {
            avatar?.loadIcon(null, "ic_vip")
        } else {
            avatar?.showIcon(false)
        }
        avatar?.setOnClickListener(UserHomeClickListener(info))
        holder.setText(R.id.nickname, info.userName)

        val userId = DataCenter.getUserId()
        // An empty or missing login id never counts as self, so a logged-out user still sees the
        // follow button.
        var isSelf = !userId.isNullOrEmpty() && info.topicUserId == userId
        val tvFollow = holder.getView(R.id.tvFollow) as TextView
        // The follow button is hidden for the user's own topic or an author who is already
        // followed.
        if (isSelf || info.followStatus) {
            tvFollow.visibility = View.GONE
        } else {
            tvFollow.visibility = View.VISIBLE
        }
        tvFollow.setOnClickListener {
            // The followStatus check makes taps after a successful follow do nothing.
            if (!info.followStatus) {
                val observable = ApiClient
                    .getService(FeedVideoService::class.java)
                    .doFollow(info.topicUserId)
                ApiClient.call(observable,
                    ApiSubscriber(object : ApiCallback<ApiResponse<DoFollowResp>> {
                        override fun onSuccess(data: ApiResponse<DoFollowResp>?) {
                            // Only a response with a non-null data payload counts as success;
                            // setting followStatus on the shared info keeps the button hidden when
                            // the row is bound again.
                            if (data?.data != null) {
                                info.followStatus = true
                                tvFollow.visibility = View.GONE
                                val toast = Toast.makeText(
                                    mContext,
                                    data.data!!.respText,
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                                listener?.onFollowSuccess()
                                NotificationChecker.promptIfDisabled()
                            }
                        }
                    })
                )
            }
        }
        //话题标题
        val txtTitle = holder.getView(R.id.topicTitle) as TextView
        val title = info.topicTitle
        val desc = info.topicAbstract
        // The title is hidden when it is empty or exactly equals the description, so the same text
        // is not shown twice.
        if (title.isNullOrEmpty() || title == desc) {
            txtTitle.visibility = View.GONE
        } else {
            txtTitle.setText(title)
            txtTitle.visibility = View.VISIBLE
        }
        //话题描述
        val txtDesc = holder.getView(R.id.description) as TextView
        if (desc.isNullOrEmpty()) {
            txtDesc.visibility = View.GONE
        } else {
            txtDesc.text = desc
            txtDesc.visibility = View.VISIBLE
        }
        //标签
        val tvTags = holder.getView(R.id.tags) as TextView
        if (!EmptyUtils.isEmpty(info.tags)) {
            tvTags.visibility = View.VISIBLE
            val sb = SpannableStringBuilder()
            // Each tag is wrapped in # and separated by a space, with its own span over just its
            // text; tags "a" and "b" give "#a# #b#" with spans over 0 to 3 and 4 to 7.
            for (i in 0 until info.tags.size) {
                if (sb.isNotEmpty()) sb.append(" ")
                val start = sb.length
                sb.append("#${info.tags[i].name}#")
                val end = sb.length
                sb.setSpan(TagClickSpan(info, i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Without LinkMovementMethod the TextView would not pass clicks to the ClickableSpans.
            tvTags.movementMethod = LinkMovementMethod.getInstance()
            tvTags.setText(sb)
        } else {
            tvTags.visibility = View.GONE
        }

    }

    //跳转话题详情
    class TagClickSpan(
        private val info: FeedVideoInfo,
        private val index: Int
    ) : ClickableSpan() {
        /**
         * The tag is looked up by index when clicked, so index must still be inside info.tags at
         * that time.
         */
        override fun onClick(widget: View) {
            ARouterAgent.build("/app/theme_detail")
                .withInt("id", info.tags[index].id)
                .navigation()
        }

        /**
         * Not calling super skips ClickableSpan's default link color as well as its underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    private class UserHomeClickListener(private val info: FeedVideoInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the home page of the topic's author.
            RouterManager.userHomeIndex(info.topicUserId)
        }
    }


    private fun bindComment(holder: CommonViewHolder, bean: CommentItemBean, position: Int) {
        //头像
        val avatar = holder.itemView.findViewById<AvatarView>(R.id.avatar)
        avatar?.loadAvatarImg(bean.userAvatar.orEmpty(), "common_default_user_avatar")
        if (bean.isKol) {
            avatar?.loadIcon(null, "ic_vip")
        } else {
            avatar?.showIcon(false)
        }
        holder.getView<View>(R.id.avatar).setOnClickListener(CommentUserClickListener(bean))
        //用户昵称
        holder.setText(R.id.nickname, bean.userName)
        //评论发布时间
        holder.setText(R.id.time, bean.comm_ctime)
        //内容
        val tvContent = holder.getView(R.id.commentContent) as TextView
        // Mentions in the abstract are formatted by MentionFormatter; empty or null text hides the
        // view.
        val abstract = bean.comm_abstract
        if (abstract.isNullOrEmpty()) {
            WidgetUtils.setVisibility(tvContent, View.GONE)
        } else {
            tvContent.text = MentionFormatter.formatMentions(bean.comm_abstract)
            WidgetUtils.setVisibility(tvContent, View.VISIBLE)
        }
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        //作者点亮标签
        val ivAuthorLike = holder.getView(R.id.authorLikeIcon) as ImageView
        if (bean.authorLike == true) {
            ivAuthorLike.visibility = View.VISIBLE
        } else {
            ivAuthorLike.visibility = View.GONE
        }

        //第一张图片
        val imgCv = holder.getView<View>(R.id.commentImgCv)
        val imgIv = holder.getView(R.id.commentImgIv) as ImageView
        val tvGif = holder.getView(R.id.gifLabelTv) as TextView
        // Only the first attachment is shown, and the GIF label stays hidden in both branches.
        val thumbImg = getFirstThumbPath(bean)
        if (thumbImg.isNullOrEmpty()) {
            WidgetUtils.setVisibility(imgCv, View.GONE)
            WidgetUtils.setVisibility(tvGif, View.GONE)
            // Clearing the bitmap stops a recycled view from still showing the previous comment's
            // image.
            imgIv.setImageBitmap(null)
        } else {
            WidgetUtils.setVisibility(imgCv, View.VISIBLE)
            WidgetUtils.setVisibility(tvGif, View.GONE)
            GlideApp.with(Design.getApplicationContext()).load(thumbImg)
                .into(imgIv)
            // The tap opens the first attachment's full-size path, and does nothing if that path
            // is null.
            imgIv.setOnClickListener {
                getFirstOriginPath(bean)?.let { url ->
                    ARouterAgent.build("/app/image_page").withString("image", url)
                        .navigation()
                }
            }
        }

        holder.setText(R.id.commentLikeCount, bean.comm_like_count.toString())
        val ivLike = holder.getView(R.id.commentLike) as ImageView
        if (bean.user_liked_status) {
            ivLike.setImageResource(R.drawable.comment_like_p02)
        } else {
            ivLike.setImageResource(R.drawable.comment_like_n02)
        }
        // The count lives in a mutable box so the click lambda below can change it; a null count
        // starts at 0.
        val likeCount = Ref.LongRef()
        likeCount.element = bean.comm_like_count ?: 0L
        holder.setText(
            R.id.commentLikeCount,
            NumberFormatter.format(likeCount.element)
        )
        //点赞
        val tvLikeLL = holder.getView(R.id.commentLikeLL) as LinearLayout
        // The like flips locally first: an unliked comment with 5 likes becomes liked with 6, a
        // liked one with 5 becomes unliked with 4. The bean is updated before notifyItemChanged,
        // so the rebind reads the new state, and then the request is sent with "" and 0 standing
        // in for a null video id or comment id.
        tvLikeLL.setOnClickListener {
            if (!bean.user_liked_status) {
                likeCount.element += 1
            } else {
                likeCount.element -= 1
            }
            bean.user_liked_status = !bean.user_liked_status
            bean.comm_like_count = likeCount.element
            notifyItemChanged(position);
            val req = LikeCommentReq(videoId ?: "", bean.comm_id ?: 0)
            ApiRepository.likeComment(req)
                .subscribe(LikeCommentConsumer, ToastErrorConsumer())
        }

        //回复
        holder.setViewVisibility(R.id.replyContainer, View.GONE)
        val replyRecyclerView = holder.getView(R.id.replyRecyclerView) as RecyclerView
        replyRecyclerView.visibility = View.GONE
        var replyMoreTv = holder.getView(R.id.replyMoreTv) as TextView
        replyMoreTv.visibility = View.GONE
        val replies: List<CommentChildBean>? = bean.child
        var showChild = bean.showChild
        // With no replies loaded or shown, the reply area stays hidden.
        if (replies.isNullOrEmpty() && showChild.isNullOrEmpty()) {
        } else {
            // On the first bind the server's child list is copied into showChild and each reply id
            // is recorded on the bean; later binds reuse bean.showChild and do not copy child
            // again.
            if (showChild.isNullOrEmpty() && !replies.isNullOrEmpty()) {
                showChild = ArrayList()
                replies.forEach {
                    showChild.add(it)
                    bean.addToShowChildCommIdMap(it.comm_id)
                }
                bean.showChild = showChild
            }
            if (!showChild.isNullOrEmpty()) {
                holder.setViewVisibility(R.id.replyContainer, View.VISIBLE)
                replyRecyclerView.layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                replyRecyclerView.visibility = View.VISIBLE
                val act = activity
                val id = videoId
                // The child adapter is only built when both the activity and video id are
                // non-null.
                if (act != null && id != null) {
                    val childAdapter =
                        VideoCommentChildAdapter(act, showChild, id, bean)
                    replyRecyclerView.adapter = childAdapter
                }

                // With childTotal 8 and 3 shown, the text offers 5 more while pageNum is null, and
                // the generic "see more" text once a page number is set; a null total counts as 0,
                // which never shows it.
                val totalCount = bean.childTotal ?: 0
                val currentCount = showChild.size
                if (totalCount > currentCount) {
                    replyMoreTv.visibility = View.VISIBLE
                    if (bean.pageNum == null) {
                        replyMoreTv.text =
                            "展开${totalCount - showChild.size}条回复 >"
                    } else {
                        replyMoreTv.setText("查看更多回复 >")
                    }
                    replyMoreTv.setOnClickListener {
                        // The host receives the bean and the position captured at bind time and is
                        // expected to load further replies.
                        listener?.onMoreRepliesClick(bean, position)
                    }
                }
            }
        }

        // The comment is passed as both the reply target and the main comment.
        val clickListener = View.OnClickListener {
            showReplyDialog(bean, bean)

        }
        // 处理可能与子 View 的点击事件的冲突
        holder.getView<View>(R.id.commentContent).setOnTouchListener(
            SpanTouchListener(clickListener,
                View.OnLongClickListener {
                    showOperateDialog(bean, bean)
                    true
                }
            ))

        holder.itemView.setOnClickListener(clickListener)
        // Returning true consumes the long-press, so a tap is not also handled after it.
        holder.itemView.setOnLongClickListener {
            showOperateDialog(bean, bean)
            true
        }
        val userInfo = DataCenter.getUserInfo()
        userInfo.isIsAdmin()

    }

    private class CommentUserClickListener(private val bean: CommentItemBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the home page of the comment's author.
            RouterManager.userHomeIndex(bean.user_id)
        }
    }

    // Returns the thumbnail path of the first attachment, or null when the attachment list is null
    // or empty.
    private fun getFirstThumbPath(bean: CommentItemBean): String? {
        val annexList = bean.annex
        if (annexList.isNullOrEmpty()) return null
        val data = annexList[0]
        return data.thumbPath
    }

    // Same lookup as getFirstThumbPath but for the full-size path.
    private fun getFirstOriginPath(bean: CommentItemBean): String? {
        val annexList = bean.annex
        if (annexList.isNullOrEmpty()) return null
        val data = annexList[0]
        return data.originPath
    }

    // A logged-out user is sent to login instead; a missing activity or video id silently ends the
    // call.
    private fun showReplyDialog(bean: CommentItemBean, mainComment: CommentItemBean) {
        if (!DataCenter.isLogin()) {
            SupportActivityUtils.startLoginActivity()
            return
        }
        val act = activity  ?: return

        val videoId: String = this.videoId ?: return
        val hint = "回复${bean.userName}："
        // A null comment id is sent as 0.
        val commentId = bean.comm_id ?: 0
        val fragment = CommentDialogFragment.newInstance(hint, commentId, videoId)
            .setMainCommentData(mainComment)
        fragment.show(act.supportFragmentManager, "commentDialog")
    }

    private fun showOperateDialog(bean: CommentItemBean, mainComment: CommentItemBean) {
        // Uses mContext rather than the activity field and does nothing if it is not a
        // FragmentActivity or the video id is null or empty.
        val act = mContext as? FragmentActivity ?: return

        if (videoId.isNullOrEmpty()) return
        val dialog = CommentOperateDialog()
        dialog.setListener(object : CommentOperateDialog.CommentOperateListener {
            override fun onReply() {
                // The reply dialog is opened before this dialog is dismissed, with the same target
                // and main comment.
                showReplyDialog(bean, mainComment)
                dialog.dismiss()
            }

            override fun onDislike() {
                // Dislike opens the report page with the comment id as a string; with a null id
                // nothing opens, but the dialog is still dismissed.
                bean.comm_id?.toInt()?.let {
                    ARouterAgent.build("/app/dislike").withString("type", "comment").withString("auditId", it.toString()).navigation()
                }
                dialog.dismiss()
            }
        })
        dialog.show(act.supportFragmentManager, "videoCommentOperateListDialog")
    }

    override fun getItemCount(): Int {
        // Caps the visible rows at maxItemCount; with 10 items and a cap of 3 only the first 3 are
        // bound.
        return if (mData.size > maxItemCount) maxItemCount else mData.size
    }

    fun setCommentListener(l: CommentListener) {
        // Replaces any listener set before.
        listener = l
    }
}
