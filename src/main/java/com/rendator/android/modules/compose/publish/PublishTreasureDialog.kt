/*
 * Offers a bottom sheet of publish sources. Album, camera photo and camera video choices are
 * passed to the hosting activity through Callback, cancel closes the sheet, and the guide row
 * opens a routed guide page. newInstance puts an optional title in the arguments, and
 * onViewCreated applies it over the layout's own heading.
 */
package com.rendator.android.modules.compose.publish

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.support.thirdparty.arouter.ARouterAgent

class PublishTreasureDialog : InflatedBottomDialog() {

    companion object {
        /**
         * Arguments are created only for a non-null title, so a dialog built without one has null
         * arguments and keeps the layout's title.
         */
        fun newInstance(title: String? = null): PublishTreasureDialog {
            val dialog = PublishTreasureDialog()
            if (title != null) {
                val arguments = Bundle()
                arguments.putString("title", title)
                dialog.arguments = arguments
            }
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_publish_treasure
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Each row reports the tap to the analytics helper after its own action has run.
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            dispatchAlbumChosen()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view.findViewById<TextView>(R.id.tv_camera_image).setOnClickListener {
            dispatchCameraImageChosen()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view.findViewById<TextView>(R.id.tv_camera_video).setOnClickListener {
            dispatchCameraVideoChosen()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<RelativeLayout>(R.id.rl_publish_guild).setOnClickListener(PublishGuildClickListener)
        val title = arguments?.getString("title")
        if (title != null) {
            view.findViewById<TextView>(R.id.publish_title).text = title
        }
    }


    /**
     * A single shared listener that holds no reference to the dialog; it navigates to the guide
     * route and does not dismiss the sheet itself.
     */
    object PublishGuildClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            ARouterAgent.build("/app/publish_guild").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }


    /**
     * The hosting activity must implement Callback, because this unchecked cast fails if it does
     * not or if the dialog has no activity. None of the three dispatchers dismisses the dialog.
     */
    private fun dispatchAlbumChosen() {
        (activity as Callback).onAlbumChosen()
    }

    private fun dispatchCameraImageChosen() {
        (activity as Callback).onCameraImageChosen()
    }

    private fun dispatchCameraVideoChosen() {
        (activity as Callback).onCameraVideoChosen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the hosting activity to handle the chosen publish source.
     */
    interface Callback {

        fun onAlbumChosen()

        fun onCameraImageChosen()

        fun onCameraVideoChosen()
    }
}
