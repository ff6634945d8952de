/*
 * Shows a list with a vertical LinearLayoutManager and a HashtagMainTopicAdapter, using the same
 * layout as HashtagTopicFragment. Since initViews is empty, the list is set up only when loadData
 * runs. The factory returns an instance with an empty argument Bundle, so the fragment takes no
 * input.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.HashtagMainTopicAdapter
import kotlinx.android.synthetic.main.fragment_hashtag_main_topic.*

class HashtagTopicListFragment : BaseFragment2() {
    override fun getLayoutId(): Int = R.layout.fragment_hashtag_main_topic

    override fun initViews() {}

    override fun loadData() {

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = HashtagMainTopicAdapter()
    }

    companion object Factory {
        fun newInstance(): HashtagTopicListFragment {
            val args = Bundle()

            val fragment = HashtagTopicListFragment().apply {
                arguments = args
            }
            return fragment
        }
    }
}
