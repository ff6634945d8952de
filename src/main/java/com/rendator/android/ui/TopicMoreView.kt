package com.rendator.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.network.ApiClient2
import com.rendator.android.network.ResponseTransformers.applyBaseResponse
import com.rendator.android.network.api.ApiEndpoints
import com.rendator.android.network.req.DeleteUserTrackReq
import io.reactivex.disposables.Disposable

/**
 * The "more" panel over a footprint cell. show opens it for one item; its delete button removes
 * that item from the user's footprints on the server and then tells the callback. A tap beside
 * the button closes the panel.
 */
class TopicMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface Callback {
        fun onDeleteSuccess()
    }

    private var callback: Callback? = null
    private var isHashtag = false
    private var topicId: String? = null
    private var hashtagId: Int? = null
    private var request: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_topic_more, this, true)
        setOnClickListener { visibility = View.GONE }
        findViewById<View>(R.id.tv_delete_track).setOnClickListener { deleteTrack() }
    }

    /**
     * Opens the panel for a topic cell (isHashtag false, by topicId) or a hashtag cell (by
     * hashtagId).
     */
    fun show(isHashtag: Boolean, topicId: String?, hashtagId: Int?) {
        this.isHashtag = isHashtag
        this.topicId = topicId
        this.hashtagId = hashtagId
        visibility = View.VISIBLE
    }

    fun setCallBack(callback: Callback?) {
        this.callback = callback
    }

    private fun deleteTrack() {
        request?.dispose()
        val req = if (isHashtag) DeleteUserTrackReq(null, hashtagId) else DeleteUserTrackReq(topicId, null)
        request = ApiClient2.getInstance().topicService
                .deleteUserTrack(ApiEndpoints.deleteUserTrack, req)
                .applyBaseResponse()
                .subscribe({
                    visibility = View.GONE
                    callback?.onDeleteSuccess()
                }, {
                    Toast.makeText(context, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        request?.dispose()
    }
}
