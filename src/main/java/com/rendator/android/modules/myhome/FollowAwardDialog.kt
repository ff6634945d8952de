/*
 * newInstance puts the flower count, the user id and an optional exchange path into the arguments.
 * onViewCreated reads them back: it shows the count in the message and wires the exchange and
 * close views. The exchange view closes the dialog and then navigates by the stored path.
 */
package com.rendator.android.modules.myhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rendator.android.R
import com.rendator.common.dialog.BaseDialogFragment
import com.rendator.support.thirdparty.arouter.ARouterAgent

/**
 * Shown after following a user whose follow was promoted: the flowers ("小金花") the follow earned,
 * with a way to the page where they are exchanged for cash.
 */
class FollowAwardDialog : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(redPoint: Int, userId: String, exchangePath: String?): FollowAwardDialog {
            val dialog = FollowAwardDialog()
            dialog.arguments = Bundle().apply {
                putInt("redPoint", redPoint)
                putString("userId", userId)
                // The path may be null; it is passed on unchanged when exchanging.
                putString("path", exchangePath)
            }
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_follow_award, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument shows 0 flowers.
        val redPoint = arguments?.getInt("redPoint") ?: 0
        // Example: a redPoint of 5 reads "恭喜获得5朵小金花".
        view.findViewById<TextView>(R.id.tvAwardContent).text = String.format("恭喜获得%d朵小金花", redPoint)
        view.findViewById<View>(R.id.tvAwardExchange).setOnClickListener {
            // The dialog is dismissed before navigating.
            dismiss()
            ARouterAgent.navigateByPathCode(arguments?.getString("path"))
        }
        // Closing only dismisses, with no navigation.
        view.findViewById<View>(R.id.ivAwardClose).setOnClickListener { dismiss() }
    }
}
