/*
 * A compose dialog for posting a comment or a reply on a topic. The hint, comment id and topic id
 * come from the arguments built by newInstance. When a topic id is present, the dialog looks up
 * the topic's feed id and, if it is positive, shows a forward option. On submit, a user who has
 * not read the comment rules is first shown a CommentNoticeDialog, and confirming it posts the
 * comment. A successful post broadcasts a CommentPostedEvent, notifies the listener and closes the
 * dialog. Request subscriptions go into the inherited disposables.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.support.dialog.CommentNoticeDialog
import com.rendator.android.modules.zwc.comment.CommentComposeDialog
import com.rendator.android.netdata.detail.Annex
import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.CommentReq
import com.rendator.common.utils.KeyboardUtils
import com.rendator.support.data.DataCenter
import org.greenrobot.eventbus.EventBus

class CommentDialogFragment : CommentComposeDialog() {
    private var topicId: String = ""
    /**
     * Stays -1 when the arguments carry no comment id, and is passed into CommentReq unchanged.
     */
    private var commentId: Int = -1
    private var listener: OnCommentSubmitListener? = null
    private var mainCommentData: CommentItemBean? = null
    /**
     * Captured in show() and used by showCommentRule, so the rule dialog only gets a manager when
     * this dialog was opened through show(manager, tag).
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Set only by the feed id lookup in onViewCreated, and only to a positive value, so 0 means no
     * feed is known and forwarding is unavailable.
     */
    private var feedId: Int = 0

    companion object {
        fun newInstance(hint: String, commentId: Int, topicId: String?): CommentDialogFragment {
            val fragment = CommentDialogFragment()
            val args = Bundle().apply {
                putString("hint", hint)
                putInt("comment_id", commentId)
                putString("topic_id", topicId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read before super.onViewCreated; the hint falls back to the default text
        // when the key is absent.
        arguments?.apply {
            val hint = this.getString("hint", "说点什么呢？")
            commentId = this.getInt("comment_id", -1)
            topicId = this.getString("topic_id") ?: ""
            setHint(hint)
        }
        super.onViewCreated(view, savedInstanceState)

        // The lookup runs only while no feed id is known. If the view is recreated on the same
        // instance after a successful lookup, the else branch shows the option without a new
        // request.
        if (feedId == 0 && !TextUtils.isEmpty(topicId)) {
            val disposable = ApiRepository.getTopicFeedId(topicId)
                    .subscribe({
                        it?.feedId?.apply {
                            // Zero or negative feed ids leave the forward option hidden.
                            if (this > 0) {
                                feedId = this
                                showForwardOption()
                            }
                        }
                    }, {
                        Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                    })
            disposables.add(disposable)
        } else if (feedId > 0) {
            showForwardOption()
        }

    }

    override fun publishComment(commentContent: String, commentImgList: List<Annex>) {
        val userInfo = DataCenter.getUserInfo()
        // Users who have not read the rules see them first; confirming posts with type 1 and
        // records the read status, while everyone else posts with type -1.
        if (!userInfo.isReadCommentRuleStatus) {
            showCommentRule(commentContent, commentImgList)
        } else {
            postComment(commentContent, -1, commentImgList)
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        fragmentManager = manager
        super.show(manager, tag)
    }

    private fun showCommentRule(commentContent: String, commentImgList: List<Annex>) {
        val dialog = CommentNoticeDialog.create()
        dialog.show(fragmentManager, "commentRule")
        dialog.setCallback(object : CommentNoticeDialog.ConfirmCallback {
            override fun onConfirm() {
                postComment(commentContent, 1, commentImgList)
                DataCenter.setCommentStatus(true)
            }
        })
    }

    private fun postComment(commentContent: String, commentType: Int, commentImgList: List<Annex>) {

        topicId?.apply {
            showProgressDialog("正在评论..")

            var isFeedStr: String? = null
            var feedIdStr: String? = null

            // Both forward fields stay null unless a feed is known and the user ticked forwarding;
            // when both hold, they become the feed id text and "1".
            if (feedId > 0 && isForwardChecked()) {
                feedIdStr = feedId.toString()
                isFeedStr = "1"
            }

            // An empty image list is sent as null rather than as an empty list.
            val annexes = if (commentImgList.isNotEmpty()) commentImgList else null
            val commentReq = CommentReq(this, commentContent, commentId, commentType, feedIdStr, isFeedStr, annexes)

            disposables.add(ApiRepository.postComment(commentReq).subscribe({
                // The activity can be null if the fragment has already detached, so the keyboard
                // is hidden only while it is attached.
                if (activity != null) {
                    KeyboardUtils.hideSoftInput(activity as Activity)
                }
                dismissProgressDialog()
                Toast.makeText(requireActivity(), "评论成功", Toast.LENGTH_SHORT).show()
                // Inside apply, this is the topic id, so the event carries the topic, the replied
                // comment id, the main comment and the server's new_comments.
                EventBus.getDefault().post(CommentPostedEvent(this, commentId, mainCommentData, it.new_comments))
                listener?.onCommentSubmitted()
                dismiss()
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    dismissProgressDialog()
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    // On failure the dialog is still dismissed, using the state-loss-tolerant
                    // variant.
                    dismissAllowingStateLoss()
                }
            }))
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setMainCommentData(mainCommentData: CommentItemBean): CommentDialogFragment {
        this.mainCommentData = mainCommentData
        return this
    }

    fun setListener(listener: OnCommentSubmitListener) {
        this.listener = listener
    }

    interface OnCommentSubmitListener {
        fun onCommentSubmitted()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
