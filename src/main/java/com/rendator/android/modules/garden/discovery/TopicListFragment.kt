/*
 * Shows a paged list of themes in one of two modes chosen by the "type" argument. Type 0 loads the
 * themes joined by a user; type 1 loads the theme square ordered by sortType. Only type 1 with one
 * particular keyword shows a filter bar, which switches sortType. Refresh, load-more and filter
 * clicks all go through loadData. loadData sends each success to handleTopics and each failure to
 * finishRefreshing, and all of them share the page counter.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.JoinedThemeAdapter
import com.rendator.android.netdata.theme.JoinedListResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.support.data.DataCenter
import kotlinx.android.synthetic.main.fragment_topic_list.*

class TopicListFragment : BaseFragment2() {

    private var userId: String? = null
    private var type = 0
    private var keyword = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_topic_list
    }

    override fun initViews() {
        // A missing argument or key falls back to the id held by DataCenter.
        userId = arguments?.getString("user_id") ?: DataCenter.getUserId()
        // Bundle.getInt returns 0 for a missing key, so type 0 is the default mode.
        type = arguments?.getInt("type") ?: 0
        keyword = arguments?.getString("keyword") ?: ""
        activity?.let { act ->
            adapter = JoinedThemeAdapter(act)
            recycler_view.adapter = adapter
            recycler_view.layoutManager = LinearLayoutManager(act)
        }
        refresh_layout.setOnRefreshListener {
            page = 1
            loadData()
        }

        refresh_layout.setOnLoadMoreListener {
            loadData()
        }
        // The filter bar appears only in square mode with this exact keyword. The hot button is
        // highlighted first because sortType starts at 1.
        if (type == 1 && keyword == "全部") {
            filter_container.visibility = View.VISIBLE
            new_text.setOnClickListener {
                // The value 2 selects the other order in getThemeSquare. Page is reset so that
                // loadData clears the list and the response replaces it.
                sortType = 2
                page = 1
                highlightFilter(new_text)
                resetFilterStyle(hot_text)
                loadData()
            }
            hot_text.setOnClickListener {
                sortType = 1
                page = 1
                highlightFilter(hot_text)
                resetFilterStyle(new_text)
                loadData()
            }
            highlightFilter(hot_text)
        } else {
            filter_container.visibility = View.GONE
        }
    }

    // The empty text is set here each time because the list can empty after any load.
    private fun updateEmptyView() {
        if (adapter?.itemCount == 0) {
            mEmptyLl.visibility = View.VISIBLE
            mEmptyTv.text = "当前还没相关的花园.."
        } else {
            mEmptyLl.visibility = View.GONE
        }
    }

    var adapter: JoinedThemeAdapter? = null
    override fun loadData() {

        // The list is cleared before the request, so stale items vanish even if the request then
        // fails. In that case the empty view shows.
        if (page == startPage) {
            adapter?.replaceData(ArrayList())
        }
        // Any type other than 0 or 1 sends no request and leaves any running indicator unfinished.
        if (type == 0) {
            // A null userId is sent as an empty string.
            val disposable = ApiRepository.getJoinedThemeList(page, userId ?: "")
                    .subscribe( { handleTopics(it) }) {
                        finishRefreshing()
                    }
            disposables.add(disposable)
        } else if (type == 1) {
            val disposable = ApiRepository.getThemeSquare(page, sortType)
                    .subscribe( { handleTopics(it) }) {
                        finishRefreshing()
                    }
            disposables.add(disposable)
        }
    }

    // Page 1 replaces the list and later pages append to it. Either way the next load asks for the
    // following page.
    private fun handleTopics(resp: JoinedListResp) {
        if (page == startPage) {
            adapter?.replaceData(resp.list)
            refresh_layout.finishRefresh()
        } else {
            adapter?.appendData(resp.list)
            refresh_layout.finishLoadMore()
        }
        page++

        refresh_layout.setEnableLoadMore(resp.nextPage ?: false)
        updateEmptyView()
    }

    // This path leaves page unchanged, so the next attempt fetches the same page.
    private fun finishRefreshing() {
        if (page == startPage) {
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishLoadMore()
        }
        updateEmptyView()
    }

    // When view is null every step does nothing. The text color is only changed while the fragment
    // is attached to an activity.
    private fun resetFilterStyle(view: TextView?) {
        view?.setBackgroundResource(R.drawable.filter_selection_item_bg_n)
        activity?.let {
            val color = ContextCompat.getColor(it, R.color.colorSlateGrey)
            view?.setTextColor(color)
        }
        view?.isSelected = false
    }

    private fun highlightFilter(view: TextView) {
        view.setBackgroundResource(R.drawable.filter_selection_item_bg_p)
        activity?.let {
            val color = ContextCompat.getColor(it, R.color.colorTheme)
            view.setTextColor(color)
        }
        view.isSelected = true
    }

    var page = 1
    // Both loadData and the callbacks compare page with this to tell a first-page load from a
    // load-more.
    private val startPage: Int = 1
    var sortType = 1

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Every key read by initViews is always written, so with no other values given the
         * fragment shows the current user's joined themes.
         */
        fun newInstance(type: Int = 0, keyword: String = "", userId: String = DataCenter.getUserId()): TopicListFragment {
            val args = Bundle()
            args.putString("user_id", userId)
            args.putInt("type", type)
            args.putString("keyword", keyword)
            val fragment = TopicListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
