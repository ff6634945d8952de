/*
 * Shows the takers of a topic in a non-scrolling list, with a total count and a link that opens a
 * dialog listing them all. newInstance stores the topic id in the arguments, and initViews reads
 * it back and wires the link. If the id is not empty, initViews also loads the takers. The
 * response fills the list and count, is kept in taker for the dialog and is passed to the optional
 * Listener. The link is only made visible when more than two takers come back.
 */
package com.rendator.android.modules.zwc.taker

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.topic.adapter.TakerAdapter
import com.rendator.android.modules.topic.cutflower.TopicTakerDialog
import com.rendator.android.netdata.detail.TakerResp
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.TakerReq

class TakerFragment : BaseModuleFragment() {
    private var topicId: String? = null
    private var taker: TakerResp? = null
    private var listener: Listener? = null

    companion object {
        /**
         * A null topicId is stored as is, and initViews then skips the fetch.
         */
        fun newInstance(topicId: String?): TakerFragment {
            var fragment = TakerFragment()
            var bundle = Bundle()
            bundle.putString("topic_id", topicId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_taker
    }

    /**
     * The listener is read only when a response arrives, so one set later than that never receives
     * onTakerLoaded.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getListener(): Listener? {
        return listener
    }

    override fun initViews() {
        arguments?.let {
            topicId = it.getString("topic_id")
        }

        // A click before the load completes passes a null taker to the dialog.
        requireView().findViewById<TextView>(R.id.tvMore).setOnClickListener {
            TopicTakerDialog.newInstance(topicId, taker).show(
                activity?.supportFragmentManager,
                "takerRecord"
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTaker).layoutManager =
            LinearLayoutManager(activity)
        // Nested scrolling is turned off so the list does not scroll on its own inside an outer
        // scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.rvTaker).isNestedScrollingEnabled = false
        if (!TextUtils.isEmpty(topicId)) {
            // The !! holds because TextUtils.isEmpty is true for null, so a null id never reaches
            // this line.
            val disposable = TopicModel.getTaker(TakerReq(topicId!!)).subscribe({ it ->
                taker = it
                requireView().findViewById<RecyclerView>(R.id.rvTaker).adapter = TakerAdapter(it.list, 2)
                requireView().findViewById<TextView>(R.id.tvCount).text = "${it.total}人已成功领到"
                // Example: three takers make the link visible, while two or fewer leave it as the
                // layout defines it.
                if (it.list.size > 2) {
                    requireView().findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE
                }
                getListener()?.onTakerLoaded(it)
            }, { it: Throwable ->
                Toast.makeText(requireActivity(), ErrorHandler.getMessage(it), Toast.LENGTH_SHORT).show()
            })
            // disposables is nullable here, so the subscription is only recorded when the base
            // fragment provides the container.
            disposables?.add(disposable)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun onTakerLoaded(taker: TakerResp)
    }
}
