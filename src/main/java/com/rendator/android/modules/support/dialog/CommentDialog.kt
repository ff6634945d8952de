/*
 * Bottom dialog for writing a comment on a topic, with an optional row of quick replies.
 * newInstance packs its settings into arguments, and onViewCreated reads them back, wires the
 * buttons and opens the keyboard after a short delay. Every send goes through submitInput, which
 * either posts at once or first shows the comment-rule dialog. postComment shows progress, sends
 * the request through RemoteApi and, on success, posts a TopicDetailEvent before dismissing.
 */
package com.rendator.android.modules.support.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.netdata.detail.CommentResponse
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.CommentReq
import com.rendator.common.dialog.BottomDialog
import com.rendator.common.utils.KeyboardUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.info.UserInfo
import com.rendator.support.thirdparty.eventbus.event.TopicDetailEvent

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

import java.util.Random
import java.util.Timer
import java.util.TimerTask

class CommentDialog : BottomDialog() {

    companion object FACTORY {
        /**
         * topicId defaults to an empty string, and showFast defaults to true, so quick replies
         * appear unless the caller turns them off.
         */
        fun newInstance(hint: String, commentId: Int, topicId: String? = "", showFast: Boolean = true): CommentDialog {
            val fragment = CommentDialog()
            val bundle = Bundle()
            bundle.putString("hint", hint)
            bundle.putInt("comment_id", commentId)
            bundle.putString("topic_id", topicId)
            bundle.putBoolean("show_fast", showFast)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var showFast = false
    private var commentId = -1;
    /* 话题id */
    private var topicId = ""

    override fun contentView(): Int {
        return R.layout.user_comment_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        bundle?.run {
            val hint = getString("hint", "说点什么呢？")
            commentId = getInt("comment_id", -1)
            topicId = getString("topic_id")
            showFast = getBoolean("show_fast")

            if(showFast){
                requireView().findViewById<LinearLayout>(R.id.ll_fast).visibility = View.VISIBLE
            } else{
                // INVISIBLE rather than GONE keeps the quick-reply row's space in the layout, so
                // the dialog height does not change.
                requireView().findViewById<LinearLayout>(R.id.ll_fast).visibility = View.INVISIBLE
            }

            // Only this one exact hint text is replaced by a random entry from pickRandomHint; any
            // other hint is shown as given.
            if("请输入对物品的评论" == hint){
                val randomHint = pickRandomHint()
                requireView().findViewById<EditText>(R.id.commentInput).hint = randomHint
            }

            // The keyboard is requested once, 100 ms later, from the timer's background thread.
            // run() cancels the timer first so that no further tasks run, and it skips the request
            // if the fragment is no longer attached to an activity.
            val timer = Timer();
            timer.schedule(object:TimerTask(){
                override fun run() {
                    timer.cancel()
                    activity?.run {
                        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        manager.showSoftInput(requireView().findViewById<EditText>(R.id.commentInput), 0);
                    }
                }
            },100)

            // Each quick-reply button copies its own text into the input and then submits, so
            // quick replies pass the same empty check and rule check as typed text.
            requireView().findViewById<TextView>(R.id.noticeOne).setOnClickListener{
                requireView().findViewById<EditText>(R.id.commentInput).setText(requireView().findViewById<TextView>(R.id.noticeOne).text.toString())
                this@CommentDialog.submitInput()
            }
            requireView().findViewById<TextView>(R.id.noticeTwo).setOnClickListener{
                requireView().findViewById<EditText>(R.id.commentInput).setText(requireView().findViewById<TextView>(R.id.noticeTwo).text.toString())
                this@CommentDialog.submitInput()
            }
            requireView().findViewById<TextView>(R.id.noticeThree).setOnClickListener{
                requireView().findViewById<EditText>(R.id.commentInput).setText(requireView().findViewById<TextView>(R.id.noticeThree).text.toString())
                this@CommentDialog.submitInput()
            }
            requireView().findViewById<TextView>(R.id.noticeFour).setOnClickListener{
                requireView().findViewById<EditText>(R.id.commentInput).setText(requireView().findViewById<TextView>(R.id.noticeFour).text.toString())
                this@CommentDialog.submitInput()
            }
            requireView().findViewById<TextView>(R.id.send).setOnClickListener{
                this@CommentDialog.submitInput()
            }
            // Clicks that reach parentView close the dialog; dismissAllowingStateLoss does not
            // throw if the activity state was already saved.
            requireView().findViewById<FrameLayout>(R.id.parentView).setOnClickListener{
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Empty input only shows a toast and sends nothing. Otherwise the user's stored rule-read
     * status picks the path: unread shows the rule dialog and posts only after confirmation, while
     * read posts at once with isRead -1.
     */
    private fun submitInput() {
        val input = requireView().findViewById<EditText>(R.id.commentInput).text.toString()
        if (!TextUtils.isEmpty(input)) {
            val info: UserInfo = DataCenter.getUserInfo()
            if (!info.isReadCommentRuleStatus) {
                // 弹出规则对话框
                this.showCommentRule(input)
            } else {
                this.postComment(input, -1)
            }
        } else {
            Toast.makeText(requireActivity(), "请输入评论哦", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This is set only in show(), so showCommentRule has a manager only when this dialog was
     * opened through show().
     */
    private var fragmentManager: FragmentManager? = null

    override fun show(manager: FragmentManager?, tag: String?) {
        this.fragmentManager = manager
        super.show(manager, tag)
    }

    /**
     * 展示评论规则
     */
    private fun showCommentRule(input: String) {
        var noticeDialog: CommentNoticeDialog = CommentNoticeDialog.create()
        noticeDialog.show(fragmentManager, "commentRule")
        // The confirm callback posts with isRead 1 and then records the read status, so later
        // submits skip the rule dialog.
        noticeDialog.setCallback(object : CommentNoticeDialog.ConfirmCallback {
            override fun onConfirm() {
                this@CommentDialog.postComment(input, 1)
                DataCenter.setCommentStatus(true)
            }
        })
    }

    /**
     * 发布评论
     */
    private fun postComment(input: String, isRead: Int) {
        if(topicId == null){
            return
        }
        val dialog = ProgressDialogHelper.createProgressDialog(activity, "提示", "正在评论..", false)
        dialog.show()

        var req = CommentReq(topicId!!, input, commentId, isRead)

        // On success, the keyboard is hidden, the progress dialog is closed, a TopicDetailEvent
        // with this topicId is posted and the dialog is dismissed; activity?.let skips the UI
        // calls if the fragment was detached meanwhile.
        RemoteApi.ApiRepository.postComment(req).subscribe(Consumer { t: CommentResponse ->
            activity?.let { KeyboardUtils.hideSoftInput(it) }
            dialog.dismiss()
            activity?.let { Toast.makeText(it, "评论成功", Toast.LENGTH_SHORT).show() }

            EventBus.getDefault().post(TopicDetailEvent(4, topicId!!))
            dismiss()

        }, object : ErrorConsumer() {
            // On error, the keyboard is closed through the input's window token and the server
            // message is shown before the dialog closes; view?.let covers a view that was already
            // destroyed.
            override fun onMessage(msg: String) {
                val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                view?.let { manager?.hideSoftInputFromWindow(it.findViewById<EditText>(R.id.commentInput).windowToken, 0) }
                dialog.dismiss()
                activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
                dismissAllowingStateLoss()
            }
        })
    }

    /*
     * 拾取一个默认提示
     * */
    private fun pickRandomHint(): String {
        val hints = arrayListOf(
                "发走心评论，交知心朋友。",
                "喜欢就说，看对眼就上。",
                "矜持就点赞，喜欢要点评",
                "有爱评论，赞一下",
                "温暖的拾光铺欢迎有爱的评论",
                "只送不卖，有趣不花钱",
                "说点什么，让他送给你",
                "点赞是套路，评论才是真爱",
                "洛阳亲友如相问，就说我在写评论"
        )
        // nextInt(hints.size) gives an index from 0 to 8 for the nine hints.
        var r = Random().nextInt(hints.size);
        if (r < hints.size) {
            return hints.get(r);
        } else {
            return hints.get(0);
        }
    }

}
