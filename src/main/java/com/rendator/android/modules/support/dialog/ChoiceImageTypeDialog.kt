/*
 * Bottom dialog that offers album, camera or cancel for picking an image. The album and camera
 * buttons report the choice to the hosting activity through Callback and then dismiss the dialog;
 * cancel only dismisses.
 */
package com.rendator.android.modules.support.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog

/**
 * 选择图片类型的dialog
 *
 */
class ChoiceImageTypeDialog : InflatedBottomDialog() {

    /**
     * The hosting activity must implement this. onAlbumChosen runs for the album option and
     * onCameraChosen for the camera option.
     */
    interface Callback {

        fun onAlbumChosen()

        fun onCameraChosen()
    }

    companion object {
        fun newInstance(): ChoiceImageTypeDialog {
            return ChoiceImageTypeDialog()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_choice_image
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // The callback runs before dismiss(), while the fragment is still attached and activity is
        // not null.
        requireView().findViewById<TextView>(R.id.tv_album).setOnClickListener {
            chooseAlbum()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_camera_image).setOnClickListener {
            chooseCamera()
            dismiss()
        }
    }

    private fun chooseAlbum() {
        // The host is cast directly, so this fails at runtime when the activity does not implement
        // Callback; the same holds in chooseCamera.
        val callbackAc = activity as Callback
        callbackAc.onAlbumChosen()
    }

    private fun chooseCamera() {
        val callbackAc = activity as Callback
        callbackAc.onCameraChosen()
    }
}
