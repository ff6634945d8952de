/*
 * Loads a topic's hashtags and shows them in a horizontal list. newInstance stores the topic id in
 * arguments, and initViews reads it and starts the request. showHashtags then creates the adapter
 * on the first result and swaps its list on later ones. Each finished request reports to the
 * optional listener, passing the response on success or null on error, and its subscription is
 * added to disposables.
 */
package com.rendator.android.modules.zwc.c

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.netdata.detail.HashtagResp
import com.rendator.android.network.api2.TopicModel
import kotlinx.android.synthetic.main.fragment_topic_hashtag.*

class TopicHashtagFragment : BaseModuleFragment() {
    // Stays null until the first successful load; showHashtags checks it to choose between
    // creating the adapter and updating it.
    private var adapter: HashtagAdapter? = null
    private var topicId: String? = null

    var listener: OnHashtagsLoadedListener? = null

    override fun getLayoutId() = R.layout.fragment_topic_hashtag

    override fun initViews() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        arguments?.getString(KEY_TOPIC_ID)?.let {
            this.topicId = it
        }
        loadHashtags()
    }

    private fun loadHashtags() {
        // A null or empty id sends no request, so the listener is never called.
        if (!TextUtils.isEmpty(topicId)) {
            val disposable = TopicModel.topicHashtag(topicId!!)
                    .subscribe({
                        showHashtags(it)
                        listener?.onLoaded(it)
                    }, {
                        val errorMessage = ErrorHandler.getErrorMessage(it)
                        Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show()
                        // After the error toast, null tells the listener that the load failed.
                        listener?.onLoaded(null)
                    })
            disposables.add(disposable)
        }
    }

    private fun showHashtags(resp: HashtagResp) {
        if (adapter == null) {
            adapter = HashtagAdapter(resp.list)
            recyclerView.apply {
                adapter = this@TopicHashtagFragment.adapter
            }
        } else {
            adapter?.hashtags = resp.list
            adapter?.notifyDataSetChanged()
        }
    }

    companion object Factory {
        private const val KEY_TOPIC_ID = "topic_id"
        /**
         * A null topicId is stored as it is, and the fragment then loads nothing.
         */
        fun newInstance(topicId: String?): TopicHashtagFragment {
            return TopicHashtagFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TOPIC_ID, topicId)
                }
            }
        }
    }

    interface OnHashtagsLoadedListener {
        fun onLoaded(resp: HashtagResp?)
    }
}
