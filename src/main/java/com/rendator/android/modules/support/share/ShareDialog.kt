/*
 * Shows a bottom share panel listing share platforms in a grid. The share info either arrives in
 * the arguments or, when it is absent, is fetched with pathCode and a parameter map that crosses
 * the Bundle as JSON through toJson and fromJson. bindShareInfo lays out the grid and passes the
 * list to ShareAdapter, with this dialog as its ShareListener. The adapter calls back to close the
 * dialog, to post a share mark when a share starts, and to notify the optional itemClickListener
 * when it finishes. Network subscriptions are added to the inherited disposables.
 */
package com.rendator.android.modules.support.share

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.orhanobut.logger.Logger
import com.rendator.android.R
import com.rendator.android.netdata.share.ShareInfoResp
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.ShareMarkReq
import com.rendator.android.network.req.ShareReq
import com.rendator.common.dialog.BottomDialog
import com.rendator.common.network.retrofit.gson.GsonWrapper
import com.rendator.support.data.DataCenter

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.dialog_share.*

class ShareDialog : BottomDialog(), ShareAdapter.ShareListener {

    // Set from the arguments or by the fetch. onShareStarted reads it with !!, which relies on the
    // adapter only existing after bindShareInfo has run with a value.
    private var shareInfo: ShareInfoResp? = null
    private var pathCode: String? = null
    // JSON text produced by toJson; it is an empty string when the caller passed no map.
    private var parameter: String? = null
    private var filePath: String? = null
    private var shortUrl: String? = null
    // Kept only in memory, not in the arguments, so only newInstance or setItemClickListener can
    // supply it.
    private var itemClickListener: ItemClickListener? = null
    private var shareTopicId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            shareInfo = it.getParcelable("shareInfo")
            pathCode = it.getString("pathCode")
            parameter = it.getString("parameter")
            filePath = it.getString("filePath")
            // short_url is only written by newInstanceWithInfo, while filePath and share_topic_id
            // are only written by newInstance.
            shortUrl = it.getString("short_url")
            shareTopicId = it.getString("share_topic_id")
        }
    }

    override fun contentView(): Int {
        return R.layout.dialog_share
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvCancel.setOnClickListener {
            dismiss()
        }
        if (shareInfo != null) {
            bindShareInfo(shareInfo!!)
        } else {
            // With no info and no pathCode nothing is fetched, and the panel shows only its cancel
            // button.
            if (pathCode.isNullOrEmpty()) return
            // The parameter was stored as a JSON string by toJson so it fits in the Bundle.
            // fromJson gives null when it is empty or unparseable.
            val disposable = SCommonModel.getShareInfo(ShareReq(pathCode
                    ?: "", fromJson(parameter)))
                    .subscribe({
                        // Cached so that later adapter callbacks can index the fetched list; a
                        // failed fetch dismisses the dialog instead.
                        shareInfo = it
                        bindShareInfo(it)
                    }) { dismiss() }
            // If disposables is null the subscription is not tracked.
            disposables?.add(disposable)
        }
    }

    private fun bindShareInfo(shareInfo: ShareInfoResp) {
        // With no platforms to offer, the dialog closes itself.
        if (shareInfo.list.isEmpty()) {
            this.dismiss()
            return
        }

        if (shareInfo.sharePanelTexts.isNullOrEmpty()) {
            tvPanel.visibility = View.GONE
        } else {
            tvPanel.visibility = View.VISIBLE
            tvPanel.text = shareInfo.sharePanelTexts
        }

        // Up to five columns: three platforms give three columns, and eight give five columns over
        // two rows.
        val columnCount = if (shareInfo.list.size < 5) shareInfo.list.size else 5
        rvPlatform.layoutManager = GridLayoutManager(activity, columnCount)
        rvPlatform.adapter = ShareAdapter(shareInfo.list, filePath, shortUrl, disposables, this)
    }

    override fun onDismissRequested() {
        dismiss()
    }

    override fun onShareStarted(position: Int, itemId: Int) {
        // Position indexes the cached list. Null title, description, platform and pathCode are
        // sent as empty strings.
        val data = shareInfo!!.list[position]
        // The mark's response is ignored and errors are only logged, so the share itself goes on
        // either way.
        val disposable = SCommonModel.postShareMark(ShareMarkReq(DataCenter.getUserId(),
                shareTopicId, data.title
                ?: "", data.description ?: "", itemId, data.platform ?: "", pathCode ?: ""))
                .subscribe(NoOpConsumer.instance, ErrorLogConsumer.instance)
        disposables?.add(disposable)
    }

    private class ErrorLogConsumer : Consumer<Any> {
        companion object {
            val instance = ErrorLogConsumer()
        }

        override fun accept(error: Any) {
            // Used only as an error handler, which RxJava always calls with a Throwable, so the
            // cast holds.
            logError(error as Throwable)
        }

        private fun logError(error: Throwable) {
            Logger.d(error)
        }
    }

    private class NoOpConsumer : Consumer<Any> {
        companion object {
            val instance = NoOpConsumer()
        }

        override fun accept(t: Any) {
            // do nothing
        }

    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onShareFinished(position: Int, itemId: Int) {
        // Does nothing when no listener was set.
        itemClickListener?.onItemClick(position, itemId)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, itemId: Int)
    }

    companion object {
        fun newInstance(pathCode: String, parameter: Map<String, String?>?, shareInfo: ShareInfoResp? = null, filePath: String? = null,
                        itemClickListener: ItemClickListener? = null, shareTopicId: String? = null): ShareDialog {
            // A null map becomes "", which fromJson later turns into a null parameter for the
            // request.
            val parameterJson = toJson(parameter)
            val shareDialog = ShareDialog()
            val args = Bundle()
            args.putString("pathCode", pathCode)
            args.putString("parameter", parameterJson)
            args.putString("filePath", filePath)
            args.putString("share_topic_id", shareTopicId)
            args.putParcelable("shareInfo", shareInfo)
            shareDialog.arguments = args
            shareDialog.itemClickListener = itemClickListener
            return shareDialog
        }

        /**
         * No parameter map is stored, and a null pathCode is kept as "".
         */
        fun newInstanceWithInfo(shareInfo: ShareInfoResp?, shortUrl: String?, pathCode: String?): ShareDialog {
            val shareDialog = ShareDialog()
            val args = Bundle()
            args.putParcelable("shareInfo", shareInfo)
            args.putString("short_url", shortUrl)
            args.putString("pathCode", pathCode ?: "")
            shareDialog.arguments = args
            return shareDialog
        }

        fun toJson(parameter: Map<String, String?>?): String {
            if (parameter == null) return ""
            return GsonWrapper.getGson().toJson(parameter)
        }

        private fun fromJson(json: String?): Map<String, String?>? {
            // Empty or missing text gives null; unparseable text prints its stack trace and also
            // gives null.
            if (json.isNullOrEmpty()) return null
            try {
                val type = object : TypeToken<Map<String?, String?>?>() {}.type
                if (type != null) {
                    return GsonWrapper.fromJson(json, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
