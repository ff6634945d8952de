/*
 * Shows a bottom sheet of actions on a topic: report, mark it uninteresting, block a user, and
 * follow or unfollow either a hashtag or a user. newInstance packs the options into the arguments
 * Bundle and sets the listener directly. onViewCreated reads the options back, sets row visibility
 * and labels, and wires each row. The follow row calls the hashtag API when tagId is positive, and
 * otherwise the user API when userId is set. Each request's success or error handler dismisses the
 * dialog, and results reach the caller only through ActionListener.
 */
package com.rendator.android.modules.topic.cutflower

import android.os.Bundle
import android.view.View
import com.rendator.android.R
import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.ReportSuccess
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.FollowHashtagReq
import com.rendator.android.network.req.FollowedReq
import com.rendator.common.dialog.BottomDialog
import com.rendator.support.data.DataCenter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dialog_report.*

class TopicActionDialog : BottomDialog() {

    private var type: String? = ""
    private var userId: String? = null
    private var topicId: String? = null
    private var showUninteresting = false
    private var showShield = false
    private var showCancel = false
    private var showReport = true
    // A positive value makes a hashtag the follow target; zero or a negative value falls back to
    // following userId.
    private var tagId: Int? = 0

    // This is not stored in arguments, so it is set only by newInstance or by the caller assigning
    // it.
    var listener: ActionListener? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("type")
        userId = arguments?.getString("user_id")
        topicId = arguments?.getString("topic_id")
        showUninteresting = arguments?.getBoolean("show_un") ?: false
        showCancel = arguments?.getBoolean("show_cancel") ?: false
        showShield = arguments?.getBoolean("show_shield") ?: false
        showReport = arguments?.getBoolean("show_report") ?: true
        // getInt yields 0 when the key is missing, and newInstance writes -1 for a null tagId;
        // both cases lead to the user-follow branch.
        tagId = arguments?.getInt("tag_id")

        tvUninteresting.visibility = if (showUninteresting) View.VISIBLE else View.GONE
        tvShield.visibility = if (showShield) View.VISIBLE else View.GONE

        // tagId is a mutable property and cannot be smart-cast, so the elvis repeats the null
        // check. Example: tagId 12 with showCancel true picks the hashtag unfollow label.
        if (tagId != null && (tagId ?: 0) > 0) {
            tvCancelAttention.text = if (showCancel) "取消关注花园" else "关注花园"
        } else {
            tvCancelAttention.text = if (showCancel) "取消关注" else "关注"
        }


        if (showReport) tvReport.visibility = View.VISIBLE else tvReport.visibility = View.GONE

        // No request is made here; the caller receives topicId and handles the report.
        tvReport.setOnClickListener {
            listener?.reportTopic(topicId)
            dismiss()
        }

        tvUninteresting.setOnClickListener {
            // With no topicId the click does nothing and the dialog stays open.
            topicId?.let {
                // If the server returns no msg, a fixed thanks message is shown instead. Errors
                // dismiss the dialog without showing msg.
                ApiRepository.dislikeTopic(it).subscribe(Consumer<ReportSuccess> {
                    listener?.showMessage(it.msg ?: "感谢您的反馈")
                    dismiss()
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        dismiss()
                    }
                }).apply {
                    // The subscription is tracked with the dialog's other requests; it is not
                    // tracked when disposables is null.
                    disposables?.add(this)
                }
            }
        }

        tvShield.setOnClickListener {
            // This follows the same flow as the uninteresting row but is keyed by userId, so a
            // null userId makes the click a no-op.
            userId?.let {
                ApiRepository.dislikeUser(it)
                        .subscribe(Consumer<ReportSuccess> {
                            listener?.showMessage(it.msg ?: "感谢您的反馈")
                            dismiss()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                dismiss()
                            }
                        }).apply {
                            disposables?.add(this)
                        }
            }
        }

        tvCancelAttention.setOnClickListener {
            // The value is copied to a local val so the comparison can smart-cast the nullable
            // Int.
            val id = tagId
            if ((id != null) && (id > 0)) {
                // The hashtag API uses 2 for unfollow and 1 for follow, while the user API below
                // uses -1 and 1.
                var followType = if (showCancel) { // 取消关注
                    2
                } else {  // 关注
                    1
                }


                val req = FollowHashtagReq(
                        id = tagId?.toLong() ?: 0,
                        userId = DataCenter.getUserId(),
                        type = followType
                )

                ApiRepository.followHashtag(req)
                        .subscribe(Consumer<Any?> {

                            // The response body is ignored and the status is derived locally:
                            // followType 2 reports onFollowChanged(0, null), and followType 1
                            // reports (1, null).
                            if (followType == 2) {
                                listener?.onFollowChanged(0, null)
                            } else {
                                listener?.onFollowChanged(1, null)
                            }

                            dismiss()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                dismiss()
                            }
                        })
                        .apply {
                            disposables?.add(this)
                        }

            } else if (userId != null) {
                // This branch is reached only without a positive tagId; with neither a tag nor a
                // userId the click does nothing.
                var followType = if (showCancel) { // 取消关注
                    -1
                } else {  // 关注
                    1
                }
                ApiRepository.followUser(FollowedReq(userId!!, followType))
                        .subscribe(Consumer<FollowedResp> {
                            // Unlike the hashtag path, the status and text here come from the
                            // server response.
                            listener?.onFollowChanged(it.status, it.respText)
                            dismiss()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                dismiss()
                            }
                        }).apply {
                            disposables?.add(this)
                        }
            }
        }

        tvCancel.setOnClickListener { dismiss() }
    }

    override fun contentView(): Int {
        return R.layout.dialog_report
    }


    companion object {
        fun newInstance(
                topicId: String,
                userId: String? = null,
                showUn: Boolean,
                showShield: Boolean,
                showCancel: Boolean,
                showReport: Boolean? = true,
                tagId: Int? = 0,
                listener: ActionListener? = null
        ): TopicActionDialog {
            val dialog = TopicActionDialog()
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            bundle.putString("topic_id", topicId)
            // dialog.type still holds its initializer value here, because the instance was just
            // created.
            bundle.putString("type", dialog.type)
            bundle.putBoolean("show_un", showUn)
            bundle.putBoolean("show_shield", showShield)
            bundle.putBoolean("show_cancel", showCancel)
            bundle.putBoolean("show_report", showReport ?: true)
            // -1 marks that there is no hashtag, so onViewCreated takes the user-follow path.
            bundle.putInt("tag_id", tagId ?: -1)
            dialog.arguments = bundle
            dialog.listener = listener
            return dialog
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ActionListener {
        fun onFollowChanged(status: Int, text: String?)
        fun showMessage(msg: String)
        fun reportTopic(topicId: String?)
    }
}
