/*
 * A bottom dialog showing the feed notice layout. Its confirm button closes the dialog and reports
 * the click to Sensors analytics.
 */
package com.rendator.android.modules.garden.feednotice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.common.dialog.BottomDialog

class FeedNoticeDialog:BottomDialog(){
    companion object {

        /**
         * Takes no arguments, so the dialog carries no arguments bundle.
         */
        fun newInstance() = FeedNoticeDialog()
    }
    override fun contentView() =R.layout.dialog_feature_feed_notice

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            dismiss()
            // The click is tracked after dismiss, using the tapped button view.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
