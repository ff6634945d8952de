/*
 * A bottom sheet offering album, camera photo, camera video, a publish guide and cancel. The album
 * and camera choices are forwarded to the host activity through Callback, and every click is also
 * reported to the analytics helper. An optional heading travels in the arguments bundle under
 * "title" and is applied once the view exists.
 */
package com.rendator.android.modules.compose.publish

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.support.thirdparty.arouter.ARouterAgent

class PublishImageDialog : InflatedBottomDialog() {

    companion object Factory {
        /**
         * When title is null no arguments are set, so the heading from the layout stays unchanged.
         */
        fun create(title: String? = null): PublishImageDialog {
            val dialog = PublishImageDialog()
            if (title != null) {
                val args = Bundle()
                args.putString("title", title)
                dialog.arguments = args
            }
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel only closes the sheet; it does not notify the host activity.
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            callAlbum()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_camera_image).setOnClickListener {
            callCameraImage()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_camera_video).setOnClickListener {
            callCameraVideo()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<RelativeLayout>(R.id.rl_publish_guild).setOnClickListener {
            // Opens the guide screen by route while the sheet stays open.
            ARouterAgent.build("/app/publish_guild").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The heading is replaced only when arguments exist and hold a non-null "title", which the
        // factory sets only for a non-null title.
        arguments?.let {
            it.getString("title")?.let {
                view.findViewById<TextView>(R.id.publish_title).text = it
            }
        }
    }

    /**
     * Precondition for all three call methods: the host activity must implement Callback, or the
     * cast throws ClassCastException when the option is tapped.
     */
    private fun callAlbum() {
        (activity as Callback).onAlbumSelected()
    }

    private fun callCameraImage() {
        (activity as Callback).onCameraImageSelected()
    }

    private fun callCameraVideo() {
        (activity as Callback).onCameraVideoSelected()
    }

    /**
     * Implemented by the host activity. Each method matches one option, and the sheet does not
     * dismiss itself before calling it.
     */
    interface Callback {
        fun onCameraVideoSelected()
        fun onAlbumSelected()
        fun onCameraImageSelected()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_publish_image2
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
}
