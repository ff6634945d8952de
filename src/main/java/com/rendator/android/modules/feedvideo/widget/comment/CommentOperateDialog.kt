/*
 * Offers reply, dislike and cancel in a bottom dialog. Reply and dislike are passed to the
 * listener given to setListener and leave the dialog open, while cancel only dismisses it.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import android.os.Bundle
import android.view.View
import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_video_comment_operate_list.*

class CommentOperateDialog : BottomDialog() {

    private var listener: CommentOperateListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no listener set, taps on reply and dislike do nothing.
        replyTv.setOnClickListener {
            listener?.onReply()
        }

        disLikeTv.setOnClickListener {
            listener?.onDislike()
        }

        cancelTv.setOnClickListener {
            dismiss()
        }
    }

    interface CommentOperateListener {
        fun onReply()

        fun onDislike()
    }

    fun setListener(listener: CommentOperateListener) {
        this.listener = listener
    }

    override fun contentView() = R.layout.dialog_video_comment_operate_list
}
