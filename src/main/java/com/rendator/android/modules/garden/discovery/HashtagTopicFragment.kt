/*
 * Shows a list in this fragment's layout with a vertical LinearLayoutManager and a
 * PlaceholderListAdapter. Since initViews is empty, the list is set up only when loadData runs.
 * The factory returns an instance carrying an empty argument Bundle.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.PlaceholderListAdapter
import kotlinx.android.synthetic.main.fragment_hashtag_main_topic.*

class HashtagTopicFragment : BaseFragment2() {
    override fun getLayoutId(): Int = R.layout.fragment_hashtag_main_topic

    override fun initViews() {}

    override fun loadData() {

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = PlaceholderListAdapter()
    }

    companion object Factory {
        /**
         * Arguments are set even though empty, so reading them later finds a Bundle rather than
         * null.
         */
        fun newInstance(): HashtagTopicFragment {
            val args = Bundle()

            val fragment = HashtagTopicFragment().apply {
                arguments = args
            }
            return fragment
        }
    }
}
