/*
 * Shows a paged list of the users followed by one user, with pull-to-refresh and load-more.
 * initViews reads the user id argument, builds the adapter and points both refresh gestures at
 * loadData. loadData fetches the current page, then either replaces the list (page 1) or appends
 * to it, and advances page. The refresh listener and the success callback share the page counter,
 * so refresh resets it before loading and every later load asks for the page after the last one
 * that succeeded.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.support.adapter.FollowAdapter
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.UserModel
import com.rendator.support.data.DataCenter
import kotlinx.android.synthetic.main.refreshable_recycler_view.*

class FollowListFragment : BaseFragment2() {
    override fun getLayoutId(): Int {
        return R.layout.refreshable_recycler_view
    }

    override fun initViews() {
        // This replaces the DataCenter default on every call, so userId is null when the fragment
        // was created without arguments.
        userId = arguments?.getString("user_id")
        activity?.let { act ->
            adapter = FollowAdapter(act, ArrayList(), "followed")
            adapter!!.placeholder = "我的关注"
            recycler_view.adapter = adapter
            recycler_view.layoutManager = LinearLayoutManager(act)
        }

        refresh_layout.setOnRefreshListener {
            // Resetting to 1 makes the success callback take the replace branch instead of
            // appending.
            page = 1
            loadData()
        }

        refresh_layout.setOnLoadMoreListener {
            // Load-more reuses the page left by the last success: after the first load page is 2,
            // so this fetches page 2 and then page 3.
            loadData()
        }
    }

    var adapter: FollowAdapter? = null
    var page = 1
    private var userId = DataCenter.getUserId()
    override fun loadData() {
        val disposable = UserModel.followUserList(userId, page)
                .subscribe({ data ->
                    if (page == 1) {
                        adapter?.replaceUsers(data.list)
                        refresh_layout.finishRefresh()
                        // A missing next_page leaves load more
                        // enabled.
                        refresh_layout.setEnableLoadMore(data.next_page ?: true)
                    } else {
                        adapter?.addUsers(data.list)
                        refresh_layout.finishLoadMore()
                        refresh_layout.setEnableLoadMore(data.next_page ?: true)
                    }
                    // Page only advances on success, so a failed request is retried with the same
                    // page number.
                    page++

                    if (adapter?.itemCount == 0) {
                        mEmptyLl.visibility = View.VISIBLE
                    } else {
                        mEmptyLl.visibility = View.GONE
                    }

                }, object : ErrorConsumer() {
                    // Both indicators are finished because this handler cannot tell whether a
                    // refresh or a load-more started the request.
                    override fun onMessage(msg: String) {
                        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                        refresh_layout.finishLoadMore()
                        refresh_layout.finishRefresh()
                        if (adapter?.itemCount == 0) {
                            mEmptyLl.visibility = View.VISIBLE
                        } else {
                            mEmptyLl.visibility = View.GONE
                        }
                    }
                })
        disposables.add(disposable)
    }

    companion object Factory {
        /**
         * Stores the id under the key that initViews reads back.
         */
        fun newInstance(userID: String): FollowListFragment {
            val args = Bundle()
            args.putString("user_id", userID)
            val fragment = FollowListFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
