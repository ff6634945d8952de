/*
 * Shows a sharing-go poster picked by the host activity's topic id and lets the user save it to
 * storage. The host must be a SharingGoLotteryActivity, because the topic id is read through a
 * cast. Glide loads the image into mIv, and a topic id outside the four listed cases leaves mIv
 * with no loaded image. Saving copies mIv into a bitmap on the main thread and writes it from a
 * worker thread. It then asks the media scanner to index the file, toasts and closes on the UI
 * thread, and routes to the sharing-go page.
 */
package com.rendator.android.modules.growth.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.growth.SharingGoLotteryActivity
import com.rendator.common.basic.util.FileManager
import com.rendator.common.basic.util.ImageFactory
import com.rendator.common.dialog.BottomDialog
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.dialog_sharing_go_poster.*
import java.io.File

class SharingGoPosterDialog : BottomDialog() {

    override fun contentView(): Int = R.layout.dialog_sharing_go_poster

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mIvClose.setOnClickListener {
            dismiss()
        }

        // each topic has its own poster image
        when ((activity as SharingGoLotteryActivity).topicId) {
            "673012" -> {
                activity?.let {
                    Glide.with(it)
                            .load("https://images.example/e15a88cc606a9c5e2bcad49b65679983.png")
                            .into(mIv)
                }
            }
            "673016" -> {
                activity?.let {
                    Glide.with(it)
                            .load("https://images.example/af37d8d02f1b898cc00268091b7aee87.png")
                            .into(mIv)
                }
            }
            "673024" -> {
                activity?.let {
                    Glide.with(it)
                            .load("https://images.example/8e6ebeb167d8965e949b1405e67669c8.png")
                            .into(mIv)
                }
            }
            "673027" -> {
                activity?.let {
                    Glide.with(it)
                            .load("https://images.example/8c8ae764d25e14241e9461262e6877a9.png")
                            .into(mIv)
                }
            }
        }
        mTvSave.setOnClickListener {
            // File write and broadcast run off the main thread, and every save reuses the
            // same file name.
            val bitmap = captureBitmap()
            // The host is held before the thread starts, so the toast still has a context if the
            // dialog is detached by then. requireActivity throws if the dialog is already
            // detached.
            val host = requireActivity()
            Thread(Runnable {
                val environmentDirectory = FileManager.getEnvironmentDirectory()
                FileManager.mkDir(environmentDirectory)
                val path = environmentDirectory + File.separator + "sharingGoPoster.jpg"
                ImageFactory.storeImage(bitmap, path)
                // let the media scanner pick up the saved poster
                activity?.let { it.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path)))) }
                // the toast and the dismiss run on the main thread; a detached dialog is not dismissed
                host.runOnUiThread {
                    if (isAdded) dismissAllowingStateLoss()
                    Toast.makeText(host,"保存成功",Toast.LENGTH_SHORT).show()
                }
                // Navigation runs on the worker right after the UI block is posted, so it is not
                // ordered after the toast or the dismiss.
                ARouterAgent.build("/app/sharing_go").navigation()
            }).start()
        }
    }

    /**
     * Returns a bitmap of what mIv currently draws. The drawing cache is switched on only for this
     * capture and switched off again afterwards.
     */
    private fun captureBitmap(): Bitmap {
        mIv.apply {
            isDrawingCacheEnabled = true
        }
        mIv.buildDrawingCache(true)
        val drawingCache = mIv.drawingCache
        val bitmap = Bitmap.createBitmap(drawingCache)
        drawingCache.recycle()
        mIv.apply {
            isDrawingCacheEnabled = false
        }
        return bitmap
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
