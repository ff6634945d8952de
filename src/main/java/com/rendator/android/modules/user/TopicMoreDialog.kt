/*
 * Bottom dialog offering share, report and cancel actions about a user whose id arrives through
 * the "user_id" argument. newInstance stores the id, onAttach finds a ShareListener2 in the host,
 * and onViewCreated reads the id back, sets which rows are visible and wires the clicks. Share
 * notifies the listener, report opens the "/app/dislike" route with type "user" and the id, and
 * each action then dismisses the dialog.
 */
package com.rendator.android.modules.user

import android.content.Context
import android.os.Bundle
import android.view.View
import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog
import com.rendator.support.thirdparty.arouter.ARouterAgent

class TopicMoreDialog : BottomDialog() {
    interface ShareListener2 {
        fun onShareClicked()
    }

    companion object TopicMoreDialogFactory {
        fun newInstance(userId: String?): TopicMoreDialog {
            val topicMoreDialog = TopicMoreDialog()
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            topicMoreDialog.arguments = bundle
            return topicMoreDialog
        }
    }

    override fun contentView(): Int = R.layout.dialog_report


    /**
     * Set when the host context or the fragment that shows this dialog implements ShareListener2.
     * Otherwise tapping share just dismisses.
     */
    private var listener: ShareListener2? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is checked first, so an activity implementing ShareListener2 wins over
        // a parent fragment that also implements it.
        if (context is ShareListener2) {
            listener = context
        } else if (parentFragment is ShareListener2) {
            listener = parentFragment as ShareListener2
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var userId: String? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userId = arguments?.getString("user_id")
        // The layout carries more action rows than this dialog uses; only share and report are
        // made visible here, while tvCancel keeps its layout visibility.
        view.findViewById<View>(R.id.tvShare).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tvReport).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tvUninteresting).visibility = View.GONE
        view.findViewById<View>(R.id.tvShield).visibility = View.GONE
        view.findViewById<View>(R.id.tvCancelAttention).visibility = View.GONE
        view.findViewById<View>(R.id.tvDelete).visibility = View.GONE

        view.findViewById<View>(R.id.tvShare).setOnClickListener {
            listener?.onShareClicked()
            dismiss()
        }
        view.findViewById<View>(R.id.tvReport).setOnClickListener {
            // userId is null when the dialog was built without newInstance, and it is then passed
            // to the route as null.
            ARouterAgent.build("/app/dislike")
                    .withString("type","user")
                    .withString("userId", userId)
                    .navigation()
            dismiss()
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }


}
