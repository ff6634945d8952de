/*
 * Shows a bottom-sheet menu for one topic with collect/uncollect, report, "not interested" and
 * cancel actions. The create factory puts the topic data into the arguments bundle, which the lazy
 * fields read back, and keeps the listener in a plain field that is not part of the bundle.
 * onViewCreated wires the click handlers and then sets the collect row's text and likeState from
 * follow, before any click can happen. Network actions are added to the base dialog's disposables
 * and dismiss the dialog on both success and error.
 */
package com.rendator.android.modules.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.common.dialog.BottomDialog
import com.rendator.common.utils.Design
import com.rendator.support.thirdparty.arouter.ARouterAgent
import org.jetbrains.anko.toast

//话题操作菜单：收藏、举报、不感兴趣
class TopicMenuDialog2 : BottomDialog() {

    /**
     * Reads "topic_id" from the arguments, falling back to an empty string when there are no
     * arguments.
     */
    private val topicId: String by lazy {
        arguments?.getString("topic_id") ?: ""
    }

    private val topStatus: Int by lazy {
        arguments?.getInt("top_status") ?: 0
    }

    /**
     * follow == true 已收藏
     */
    private val follow: Boolean by lazy {
        arguments?.getBoolean("follow") ?: false
    }

    private val position: Int by lazy {
        arguments?.getInt("position") ?: 0
    }

    private var listener: TopicActionListener? = null
    /**
     * Stays empty until onViewCreated sets it to "like" or "unlike"; the collect click reads it
     * only when tapped.
     */
    private var likeState = ""
    override fun contentView() = R.layout.dialog_other_user_main_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvCollect).setOnClickListener {
            // On success, the listener gets the list position back along with the new status, and
            // the toast shows the server message or a local fallback text.
            val disposable = ApiRepository.likeTopic(LikeTopicReq(topicId, likeState))
                .subscribe({
                    dismiss()
                    listener?.onLikeChanged(position, it.status)
                    if (it.status) {
                        Toast.makeText(Design.getApplicationContext(), it.msg ?: "收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(Design.getApplicationContext(), it.msg ?: "取消收藏成功", Toast.LENGTH_SHORT).show()
                    }
                }, {
                    requireActivity().toast(ErrorHandler.getErrorMessage(it))
                    dismiss()
                })
            // Only tracked when the base class's disposables is non-null.
            disposables?.add(disposable)
        }
        // Opens the dislike route for this topic and dismisses right away, without waiting for a
        // result.
        view.findViewById<TextView>(R.id.tvReport).setOnClickListener {
            ARouterAgent.build("/app/dislike")
                .withString("type", "topic")
                .withString("topicId", topicId)
                .navigation()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvUninteresting).setOnClickListener {
            val disposable = ApiRepository.dislikeTopic(topicId)
                .subscribe({
                    requireActivity().toast("感谢您的反馈")
                    dismiss()
                }, {
                    requireActivity().toast(ErrorHandler.getErrorMessage(it))
                    dismiss()
                })
            disposables?.add(disposable)
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // A topStatus of 300 or 302 hides the collect row; any other value shows it.
        if (topStatus == 300
            || topStatus == 302
        ) {
            view.findViewById<TextView>(R.id.tvCollect).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tvCollect).visibility = View.VISIBLE
        }
        // For example, follow = true sets the label to the uncollect text and likeState to
        // "unlike", so a tap sends an unlike request.
        if (follow) {
            view.findViewById<TextView>(R.id.tvCollect).text = "取消收藏"
            likeState = "unlike"
        } else {
            view.findViewById<TextView>(R.id.tvCollect).text = "收藏"
            likeState = "like"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle keys here must match the keys the lazy fields read.
         */
        fun create(
            topicId: String,
            topStatus: Int,
            position: Int,
            follow: Boolean,
            listener: TopicActionListener?
        ): TopicMenuDialog2 {
            val dialog = TopicMenuDialog2()
            dialog.arguments = Bundle().apply {
                putString("topic_id", topicId)
                putInt("top_status", topStatus)
                putBoolean("follow", follow)
                putInt("position", position)
            }
            dialog.listener = listener
            return dialog
        }
    }
}
