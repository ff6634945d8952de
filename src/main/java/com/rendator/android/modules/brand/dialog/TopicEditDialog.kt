/*
 * A bottom dialog offering cancel, edit and sold-out actions for a topic. Cancel dismisses it,
 * while edit and sold-out call into the hosting MerchantTopicDetailActivity and leave the dialog
 * open. The host activity is expected to dismiss it if needed.
 */
package com.rendator.android.modules.brand.dialog

import android.os.Bundle
import android.view.View
import com.rendator.android.R
import com.rendator.android.modules.brand.MerchantTopicDetailActivity
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.topic_edit_dialog.*

class TopicEditDialog : BottomDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancel.setOnClickListener {
            dismiss()
        }
        edit.setOnClickListener {
            val topicActivity = activity
            // The type check makes the tap do nothing if the dialog is detached or hosted by
            // another activity.
            if (null != topicActivity && topicActivity is MerchantTopicDetailActivity) {
                topicActivity.openPublishTreasure()
            }
        }
        soldOut.setOnClickListener {
            val topicActivity = activity
            if (null != topicActivity && topicActivity is MerchantTopicDetailActivity) {
                topicActivity.showCancelPublishDialog()
            }
        }
    }

    // The cancel, edit and soldOut views come from this layout through the synthetic import.
    override fun contentView(): Int {
        return R.layout.topic_edit_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Takes no arguments, so the dialog carries no bundled state.
         */
        fun newInstance(): TopicEditDialog {
            return TopicEditDialog()
        }

    }
}
