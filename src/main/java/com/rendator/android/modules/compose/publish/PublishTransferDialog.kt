/*
 * Shows a bottom dialog where the user enters a link and confirms it. Confirm sends the text to
 * RemoteApi.ApiRepository.transferPublish. On success it records a stat event with the returned
 * platform, converts the result with toPublish, passes it to listener and closes. On failure it
 * shows the error message, records a failed stat event and stays open so the user can try again.
 * The paste button only opens a web page through ARouterAgent and does not fill etUrl itself.
 */
package com.rendator.android.modules.compose.publish

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.android.netdata.publish.Publish
import com.rendator.android.network.RemoteApi
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.dialog_publish_transfer.*

/**
 * 搬家需求
 */
class PublishTransferDialog: InflatedBottomDialog() {

    // Set by the caller after newInstance; when null, a successful result is discarded but the
    // dialog still dismisses.
    var listener: OnPublishListener?=null

    override fun getLayoutResId() = R.layout.dialog_publish_transfer

    override fun getGravity() = Gravity.BOTTOM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvPaste.setOnClickListener(PasteClickListener)
        tvConfirm.setOnClickListener {
            val urlStr = etUrl.text
            // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
            // spaces is still sent.
            if (TextUtils.isEmpty(urlStr)) {
                Toast.makeText(requireActivity(), "请复制链接", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val disposable = RemoteApi.ApiRepository.transferPublish(urlStr.toString()).subscribe({
                StatAgent.publishTreasure(BundleBuilder.newBuilder()
                        .put("platform_type", it.platform)
                        .put("identify_success", true)
                        .build())
                // The listener runs before dismiss, while the dialog is still attached.
                listener?.onPublished(it.toPublish())
                dismiss()
            }, {
                Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                StatAgent.publishTreasure(BundleBuilder.newBuilder()
                        .put("identify_success", false)
                        .build())
            })
            // Each tap starts a new request and adds its subscription here; when disposables is
            // null the subscription is not tracked.
            disposables?.add(disposable)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnPublishListener {

        fun onPublished(publish: Publish)
    }

    private object PasteClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            ARouterAgent.navigateByPathCode("${BaseApiConstant.HOST_WEB_URL}/common/poster?type=pasteImg")
        }

    }

    companion object Factory {

        fun newInstance(): PublishTransferDialog {
            return PublishTransferDialog()
        }

    }
}
