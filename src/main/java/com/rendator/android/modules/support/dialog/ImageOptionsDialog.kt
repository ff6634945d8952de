/*
 * Bottom sheet that offers to save the current image or cancel. The saving itself is done by the
 * hosting activity, not by this dialog, which only routes the tap and closes.
 */
package com.rendator.android.modules.support.dialog

import android.os.Bundle
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.support.PosterShareActivity
import com.rendator.android.modules.support.ScaleImageActivity
import com.rendator.common.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_save_image.*

class ImageOptionsDialog : BottomDialog() {
    companion object Factory {
        fun create() = ImageOptionsDialog()
    }

    override fun contentView() = R.layout.dialog_save_image

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancel.setOnClickListener {
            dismiss()
        }

        saveToCamera.setOnClickListener {
            // Only PosterShareActivity and ScaleImageActivity hosts get savePoster called. Under
            // any other activity the tap just dismisses without saving anything.
            if (activity is PosterShareActivity) {
                (activity as PosterShareActivity).savePoster()
            } else if (activity is ScaleImageActivity) {
                (activity as ScaleImageActivity).savePoster()
            }
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
