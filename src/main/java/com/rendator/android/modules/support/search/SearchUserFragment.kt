/*
 * Shows the users that match a keyword, one page at a time, with load-more paging. The keyword
 * comes from the fragment arguments. initViews sets up the list and its click handling, then asks
 * for the first page. requestUsers sends the keyword, the current user id and the page number,
 * then either shows the empty view or appends the results to `users`. The adapter renders that
 * same list, so the fragment, the click handler and the adapter all share it, and `page` is shared
 * by the load-more listener and the error handler.
 */
package com.rendator.android.modules.support.search

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.content.ContextCompat

import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.support.SearchIndexActivity
import com.rendator.android.modules.support.adapter.UserAdapter
import com.rendator.android.netdata.search.SearchUserResp
import com.rendator.android.netdata.search.SearchUserResp.User
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.SearchUserReq
import com.rendator.common.appbase.adapter.listener.OnItemClickListener
import com.rendator.common.ext.backgroundColor
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.RouterManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import kotlinx.android.synthetic.main.fragment_search_index.*

class SearchUserFragment : BaseFragment2() {

    // One-based page index. Load-more raises it before a request and a failed later page lowers it
    // again, so the value 1 always means the list is being rebuilt.
    private var page = 1
    private var currentKeyword = ""
    // The adapter is built over this same list instance, so changing it and then calling
    // notifyDataSetChanged is how rows update, and click positions index straight into it.
    private val users = mutableListOf<User>()
    // Only the latest search subscription is kept, because each requestUsers call overwrites this
    // field, and onDestroyView disposes that one.
    private var searchDisposable: Disposable? = null
    // Lazy so that context is first read in initViews, once the fragment is attached; context!!
    // throws if it is read while detached.
    private val userAdapter: UserAdapter by lazy {
        UserAdapter(context!!, users, disposables)
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        fun newInstance(currentKw: String) =
                SearchUserFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, currentKw)
                    }
                }
    }

    private class SearchUserRequestFunction : Function<SearchUserReq, Observable<SearchUserResp>> {
        override fun apply(t: SearchUserReq): Observable<SearchUserResp> {
            return SCommonModel.searchUsers(t)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the arguments exist but lack the keyword, so fragments should be
            // built through newInstance.
            currentKeyword = it.getString(ARG_PARAM1)!!
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return (inflater.inflate(R.layout.fragment_search_index, container, false))
    }

    override fun initViews() {

        srl_result_shareItems.setEnableRefresh(false)
        // The page number goes up before the request, so after page 1 the first pull asks for page
        // 2.
        srl_result_shareItems.setOnLoadMoreListener {
            ++page
            requestUsers()
        }

        srl_result_shareItems.backgroundColor = Color.WHITE
        rv_result_shareItems.layoutManager = GridLayoutManager(context, 2)
        rv_result_shareItems.addItemDecoration(SearchIndexActivity.GridSpacingDecoration())

        rv_result_shareItems.adapter = userAdapter
        rv_result_shareItems.layoutManager = LinearLayoutManager(context)
        rv_result_shareItems.adapter = userAdapter
        userAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(data: Any?, position: Int) {
            RouterManager.userHomeIndex(users[position].userId)
            // The click is logged under a fixed module id of 2 together with the clicked user's
            // id.
            StatAgent.searchResult(BundleBuilder.newBuilder()
                    .put("module_id", 2)
                    .put("module_name","用户")
                    .put("click_userId", users[position].userId)
                    .build())
            }
        })

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The custom divider is used only when the activity is attached and the drawable resolves;
        // otherwise the decoration keeps its default divider.
        val drawable: Drawable? = activity?.let { ContextCompat.getDrawable(it, R.drawable.common_divider) }
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        rv_result_shareItems.addItemDecoration(dividerItemDecoration)
        requestUsers()
    }

    private fun requestUsers() {
        var userId = DataCenter.getUserId()
        //clear if it's first page.
        if (page == 1) {
            // Clearing here empties the list while page 1 is still loading, so stale results from
            // an earlier keyword never show.
            users.clear()
            userAdapter.notifyDataSetChanged()
        }

        // Each call starts a new chain that emits one request and maps it to the network call
        // through switchMap.
        searchDisposable = Observable.just(SearchUserReq(currentKeyword, userId, page))
                .switchMap(SearchUserRequestFunction())
                .subscribe({
                    // The load-more footer is stopped on both success and error so its spinner
                    // never hangs.
                    srl_result_shareItems.finishLoadMore()
                    // Only an empty first page switches to the empty view; an empty later page
                    // just appends nothing and the list stays visible.
                    if (page == 1 && it.list.isEmpty()) {
                        srl_result_shareItems.visibility = View.GONE
                        emptyLl.visibility = View.VISIBLE
                        emptyTv.text = "没有找到相关用户，换个词试试吧～"
                    } else {
                        srl_result_shareItems.visibility = View.VISIBLE
                        emptyLl.visibility = View.GONE
                        if (page === 1) users.clear();
                        users.addAll(it.list)
                        userAdapter.notifyDataSetChanged()
                    }

                    // The search stat is sent once per keyword, on the first page, recording
                    // whether anything was found.
                    if (page == 1) {
                        StatAgent.search(BundleBuilder.newBuilder()
                                .put("has_result", it.list.isNotEmpty())
                                .build())
                    }

                }, { e ->
                    srl_result_shareItems.finishLoadMore()
                    // A failed later page is requested again on the next load-more.
                    if (page > 1) page--
                    ToastErrorConsumer().accept(e)
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_index
    }

    // Left empty because loading starts from initViews.
    override fun loadData() {
    }

    override fun onDestroyView() {
        // Disposed before the views go away, because the callbacks touch the list and empty views.
        searchDisposable?.dispose()
        super.onDestroyView()
    }

}
