/*
 * Binds each reply under a main comment into a single TextView as styled text. The text holds the
 * author name, an optional "回复" target, the reply body and an image link label. Grey name spans
 * are placed by character offsets taken from the same strings that built the text. The label is
 * made clickable when the first annex has an image. A tap on the row or the text opens a reply
 * dialog, and a long press opens an operate dialog whose reply or dislike choices route onward.
 * topicId and mainCommentData stay the same for every row and go to every dialog.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.netdata.detail.CommentChildBean
import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.info.UserInfo
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

class VideoCommentChildAdapter(context: FragmentActivity,
                               list: MutableList<CommentChildBean>,
                               private var topicId: String,
                               private val mainCommentData: CommentItemBean) :
        CommonAdapter<CommentChildBean>(context, list, R.layout.item_video_comment_child) {

    /**
     * Nullable copy of the constructor context, checked by showReplyDialog before it shows a
     * dialog.
     */
    private var activity: FragmentActivity? = context

    override fun bindData(holder: CommonViewHolder, data: CommentChildBean, position: Int) {
        bindCommentChild(holder, data, position)
    }

    protected fun bindCommentChild(holder: CommonViewHolder, bean: CommentChildBean, position: Int) {
        val suffix = getCommentSuffix(bean)
        val commentTv = holder.getView<TextView>(R.id.commentDetailTv)
        if (bean.reply_to_user == null) {
            // With no reply target the text is name, full-width colon, body and suffix. For
            // example, "Ann" gives "Ann：" of length 4, so the grey span covers offsets 0 to 4,
            // colon included.
            val userName = bean.userName + "："
            //评论人名字使用灰色
            val sp = MentionFormatter.formatMentions("${userName}${bean.comm_abstract}${suffix}")
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#6b6d6b")), 0, userName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            applyImageLink(bean, sp, suffix)
            // LinkMovementMethod is needed for the ClickableSpan added by applyImageLink to
            // receive taps.
            commentTv?.movementMethod = LinkMovementMethod.getInstance()
            commentTv?.text = sp
        } else {
            // A missing name becomes "", so the first grey span is then empty.
            val userName = bean.userName ?: ""
            val repName = bean.reply_to_user + "："
            // " 回复 " is four characters, which is where the +4 offsets come from. For example,
            // "Ann" and "Bob：" put the second grey span at 7 to 11, exactly over "Bob：".
            val sp = MentionFormatter.formatMentions("${userName} 回复 $repName${bean.comm_abstract}${suffix}")
            //评论人名字使用灰色
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#6b6d6b")), 0, userName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            //被回复评论人名字使用灰色
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#6b6d6b")), userName.length + 4, userName.length + repName.length + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            applyImageLink(bean, sp, suffix)
            commentTv?.movementMethod = LinkMovementMethod.getInstance()
            commentTv?.text = sp
        }
        // The row and the text share these two handlers, so both open the same dialogs.
        val onClickListener = View.OnClickListener {
            showReplyDialog(bean, mainCommentData)
        }
        val onLongClickListener = View.OnLongClickListener {
            showOperateDialog(bean, mainCommentData)
            // Returning true consumes the long press, so no click fires after it.
            true
        }
        commentTv.setOnTouchListener(SpanTouchListener(onClickListener, onLongClickListener))
        holder.itemView.setOnClickListener(onClickListener)
        holder.itemView.setOnLongClickListener(onLongClickListener)

        val userInfo: UserInfo = DataCenter.getUserInfo()
        if (userInfo.isIsAdmin) {
        }
    }

    /**
     * Makes the last suffix.length characters clickable. The suffix is appended last, so it sits
     * at the end. For example, a 5-character suffix in 20 characters of text spans 15 to 20. An
     * empty suffix leaves the text as is.
     */
    private fun applyImageLink(bean: CommentChildBean, sp: SpannableStringBuilder, suffix: String) {
        if ("" == suffix) {
            return
        }
        val content = sp.toString()
        if (content.isNotEmpty()) {
            if (content.contains(suffix)) {
                sp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The path is read at tap time from the first annex's originPath. When it
                        // is null the tap does nothing.
                        val path = getAnnexPath(bean)
                        if (path != null) {
                            ARouterAgent.build("/app/image_page").withString("image", path).navigation()
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#4a90e2")
                        ds.isUnderlineText = false
                    }
                }, content.length - suffix.length, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Returns the first annex's originPath, or null when the annex list is null or empty.
     */
    private fun getAnnexPath(bean: CommentChildBean): String? {
        val annexBeans = bean.annex
        return if (annexBeans == null || annexBeans.isEmpty()) {
            null
        } else annexBeans[0].originPath
    }

    /**
     * Picks the label from the first annex's origin.img. A missing or empty path gives "", so no
     * link is added. The leading space keeps the label apart from the body.
     */
    private fun getCommentSuffix(bean: CommentChildBean): String {
        val annexes = bean.annex
        val path: String? = if (annexes != null && annexes.isNotEmpty()) {
            bean.annex?.get(0)?.origin?.img
        } else null
        if (path == null || path.isEmpty()) {
            return ""
        }
        // The check is case-sensitive, so ".GIF" gets the still-image label.
        return if (path.endsWith(".gif")) {
            " 查看动图"
        } else " 查看图片"
    }

    /**
     * Users who are not logged in go to the login screen and get no dialog. Otherwise the dialog
     * prompts with the reply author's name and targets this reply's comm_id under topicId.
     */
    private fun showReplyDialog(bean: CommentChildBean, mainComment: CommentItemBean) {
        if (!DataCenter.isLogin()) {
            SupportActivityUtils.startLoginActivity()
            return
        }
        if (activity != null) {
            val dialog = CommentDialogFragment.newInstance("回复" + bean.userName + "：", bean.comm_id, topicId)
                    .setMainCommentData(mainComment)
            dialog.show(activity?.supportFragmentManager, "commentDialog")
        }
    }

    /**
     * Takes the activity from mContext rather than the activity field. No dialog is shown when
     * topicId is empty.
     */
    private fun showOperateDialog(bean: CommentChildBean, mainComment: CommentItemBean) {
        val activity = mContext as? FragmentActivity
        if (activity != null) {
            if (topicId.isEmpty()) {
                return
            }
            val dialog = CommentOperateDialog()
            dialog.setListener(object : CommentOperateDialog.CommentOperateListener {
                override fun onReply() {
                    showReplyDialog(bean, mainComment)
                    // The operate dialog is closed once the reply dialog has been opened.
                    dialog.dismiss()
                }

                override fun onDislike() {
                    val commId = bean.comm_id
                    // Routes to the dislike page with type "comment" and the reply's comm_id as a
                    // string.
                    ARouterAgent.build("/app/dislike")
                            .withString("type", "comment")
                            .withString("auditId", commId.toString())
                            .navigation()
                    dialog.dismiss()
                }
            })
            dialog.show(activity.supportFragmentManager, "videoCommentOperateListDialog")
        }
    }

    /**
     * The count is the size of the base adapter's mData.
     */
    override fun getItemCount(): Int {
        return mData.size
    }
}
