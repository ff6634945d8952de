/*
 * Bottom menu for one topic offering topping, collecting, deleting and cancel; each action calls
 * ApiRepository or TopicModel and reports success through a TopicActionListener. newInstance
 * stores ids, status, flags and list position in the arguments, and the lazy properties read them
 * back once. onViewCreated wires the click handlers first, then sets the labels plus the
 * toppingAction and likeAction values those handlers send; this order works because the handlers
 * read those fields only when clicked. Every success or error dismisses the dialog, and errors are
 * shown as a toast with ErrorHandler's message.
 */
package com.rendator.android.modules.user

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.FeedToppingReq
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.common.dialog.BottomDialog
import com.rendator.common.utils.Design

/**
 * 当前界面，更多按钮，包括取消，置顶，收藏，删除功能
 */
class TopicMenuDialog : BottomDialog() {

    companion object {

        /**
         * The listener is kept as a plain field, not in the Bundle; onAttach replaces it when the
         * host context itself implements TopicActionListener.
         */
        fun newInstance(topicId: String,
                        feedId: Int,
                        topStatus: Int,
                        top: Boolean,
                        position: Int,
                        follow: Boolean,
                        listener: TopicActionListener?
        ): TopicMenuDialog {
            val dialog = TopicMenuDialog()
            val arg = Bundle()
            arg.putString("topic_id", topicId)
            arg.putInt("feed_id", feedId)
            arg.putInt("top_status", topStatus)
            arg.putBoolean("top", top)
            arg.putInt("position", position)
            arg.putBoolean("follow", follow)
            dialog.arguments = arg
            dialog.listener = listener
            return dialog
        }

    }

    /**
     * The fallbacks apply only when arguments is null; a key missing from a present Bundle reads
     * as 0 or false from getInt/getBoolean, so position would then be 0, not -1.
     */
    private val topicId by lazy { arguments?.getString("topic_id") ?: "" }

    private val feedId by lazy { arguments?.getInt("feed_id") ?: 0 }

    private val topStatus by lazy { arguments?.getInt("top_status") ?: 0 }

    private val position by lazy { arguments?.getInt("position") ?: -1 }

    private val top by lazy { arguments?.getBoolean("top") ?: false }

    private val follow by lazy { arguments?.getBoolean("follow") ?: false }

    /**
     * Sent to toppingFeed: 0 when the topic is currently topped, 1 otherwise; set in
     * onViewCreated.
     */
    private var toppingAction = 0

    private var listener: TopicActionListener? = null

    /**
     * Either "like" or "unlike", chosen from the follow flag in onViewCreated and sent in
     * LikeTopicReq.
     */
    private var likeAction: String = ""

    override fun contentView(): Int {
        return R.layout.dialog_user_main_menu
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TopicActionListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTopping).setOnClickListener {
            // Because of the safe call, when disposables is null the request expression is not
            // evaluated and the click does nothing.
            disposables?.add(ApiRepository.toppingFeed(FeedToppingReq(toppingAction, feedId))
                    .subscribe({
                        listener?.onToppingChanged()
                        dismiss()
                    }, {
                        val message = ErrorHandler.getErrorMessage(it)
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }))
        }

        view.findViewById<TextView>(R.id.tvCollect).setOnClickListener {
            disposables?.add(ApiRepository.likeTopic(LikeTopicReq(topicId, likeAction))
                    .subscribe({
                        // The returned status, not likeAction, decides both the callback value and
                        // which fallback toast text appears when msg is null; these toasts use
                        // Design.applicationContext and come after dismiss().
                        listener?.onLikeChanged(position, it.status)
                        dismiss()
                        if (it.status) {
                            Toast.makeText(Design.applicationContext, it.msg ?: "收藏成功", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(Design.applicationContext, it.msg ?: "取消收藏成功", Toast.LENGTH_SHORT).show()
                        }
                    }, {
                        val message = ErrorHandler.getErrorMessage(it)
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }))
        }

        view.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            // Statuses 300 and 302 are deleted by feed id through rePostDel, every other status
            // through cancelRelease by topic id; both report the deletion only when a real
            // position was passed.
            if (topStatus == 300 || topStatus == 302) {
                disposables?.add(TopicModel.rePostDel(feedId)
                        .subscribe({
                            dismiss()
                            if (position != -1) {
                                listener?.onItemDeleted(position)
                            }
                        }, {
                            val message = ErrorHandler.getErrorMessage(it)
                            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                            dismiss()
                        }))
            } else {
                disposables?.add(TopicModel.cancelRelease(topicId)
                        .subscribe({
                            dismiss()
                            if (position != -1) {
                                listener?.onItemDeleted(position)
                            }
                        }, {
                            val message = ErrorHandler.getErrorMessage(it)
                            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                            dismiss()
                        }))
            }
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // The same 300/302 check hides the collect entry, so its handler can only fire for the
        // other statuses.
        if (topStatus == 300 || topStatus == 302) {
            view.findViewById<TextView>(R.id.tvCollect).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tvCollect).visibility = View.VISIBLE
        }

        // Example: top = true gives the label 取消置顶 and toppingAction 0, so a tap sends
        // FeedToppingReq(0, feedId); top = false gives 置顶 and 1.
        if (top) {
            toppingAction = 0
            view.findViewById<TextView>(R.id.tvTopping).text = "取消置顶"
        } else {
            toppingAction = 1
            view.findViewById<TextView>(R.id.tvTopping).text = "置顶"
        }

        // Example: follow = true labels the entry 取消收藏 and sends "unlike"; follow = false shows 收藏
        // and sends "like".
        if (follow) {
            view.findViewById<TextView>(R.id.tvCollect).text = "取消收藏"
            likeAction = "unlike"
        } else {
            view.findViewById<TextView>(R.id.tvCollect).text = "收藏"
            likeAction = "like"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
