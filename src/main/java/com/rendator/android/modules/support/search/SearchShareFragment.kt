/*
 * Shows paged search results for a keyword in a two-column staggered grid and fetches the next
 * page when the user triggers load-more. newInstance stores the keyword in the arguments, onCreate
 * reads it back, and initViews sets up the list and sends the first request. requestShareItems
 * shows a loading GIF, then on response either shows the empty state or passes the data to
 * showResult, which replaces the items on page 1 and appends them otherwise. One page counter is
 * shared by the load-more listener, the request and both result paths, and a failed later page
 * steps it back.
 */
package com.rendator.android.modules.support.search

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.home.adapter.MStaggeredGridLayoutManager
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.MainWaterFallResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.ext.ddp
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_search_index.*

class SearchShareFragment :BaseFragment2() {
    private val shareItemsAdapter: MainTopicAdapter by lazy {  MainTopicAdapter(context, "搜索享物")  }
    private var disposable: Disposable? = null
    private var keyword:String = ""
    // Pages are 1-based, and page 1 is the only value that clears the adapter, replaces the list
    // instead of appending, and sends the search stat event.
    private var page = 1

    companion object {
        fun newInstance(currentKw: String): SearchShareFragment = SearchShareFragment().apply {
            // The "param1" key must match the one read in onCreate, or the keyword stays empty.
            arguments = Bundle().apply { putString("param1", currentKw)}
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { keyword = it.getString("param1") }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_index, container, false)
    }

    override fun loadData() {
    }

    override fun initViews() {
        srl_result_shareItems.setEnableRefresh(false)
        srl_result_shareItems.setOnLoadMoreListener {
            // The page is advanced before the request is made, so requestShareItems already sees
            // the new page number.
            page++
            requestShareItems()
        }
        // Two columns; item heights may differ, so the columns fill unevenly.
        rv_result_shareItems.layoutManager = MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_result_shareItems.addItemDecoration(SpacingItemDecoration())
        rv_result_shareItems.setHasFixedSize(true)
        rv_result_shareItems.adapter = shareItemsAdapter

        requestInitialData()
    }

    private fun requestInitialData() {
        requestShareItems()
    }

    private fun requestShareItems(){
        GlideApp.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(loading_iv)
        loading_ll.visibility = View.VISIBLE
        // Clearing before the request makes old results vanish at once on a fresh search, not when
        // the response arrives.
        if (page == 1){
            shareItemsAdapter.clearData()
            shareItemsAdapter.notifyDataSetChanged()
        }
        // Each request overwrites this field, so onDestroyView disposes only the latest
        // subscription.
        disposable = ApiRepository.searchContent(keyword,page).subscribe({
            // the view may already be gone when the response arrives
            if (loading_ll==null) return@subscribe
            srl_result_shareItems.finishLoadMore(0)
            loading_ll.visibility = View.GONE
            // Only an empty first page shows the empty state; an empty later page goes to the else
            // branch and appends nothing.
            if (page == 1 && it.data.isEmpty()){
                srl_result_shareItems.visibility = View.GONE
                emptyLl.visibility = View.VISIBLE
                emptyTv.text = "没有找到相关内容，换个词试试吧～"
            }else{
                srl_result_shareItems.visibility = View.VISIBLE
                emptyLl.visibility = View.GONE
                if (page == 1){
                    showResult(it)
                }else{
                    // further pages are appended after a short delay
                    srl_result_shareItems.postDelayed({ if (rv_result_shareItems != null) showResult(it) },300)
                }
            }

            // Sent once per search, recording whether the first page had any items.
            if (page==1){
                StatAgent.search(BundleBuilder.newBuilder()
                        .put("has_result", it.data.isNotEmpty())
                        .build())
            }

        }, {
            // This undoes the increment from the load-more listener so the same page is asked for
            // again: if page 3 fails, page drops to 2 and the next load-more requests 3.
            if (page > 1) page--
            if (loading_ll==null) return@subscribe
            loading_ll?.visibility = View.GONE
            srl_result_shareItems.finishLoadMore()
        })
    }


    private fun showResult(it: MainWaterFallResp) {
        // Reads page when showResult runs, which for later pages is 300 ms after the response.
        if (page==1){
            rv_result_shareItems.scrollToPosition(0)
            shareItemsAdapter.setData(it.data)
        }else{
            shareItemsAdapter.addData(it.data)
        }
    }


    override fun onDestroyView() {
        // Stops a pending response from updating views that are being torn down.
        disposable?.dispose()
        super.onDestroyView()
    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each item gets 4.5 on both sides, so two neighbouring columns are 9 apart, matching
            // the top gap; all values go through ddp.
            outRect?.top = 9.ddp
            outRect?.left = 4.5.ddp
            outRect?.right = 4.5.ddp
            outRect?.bottom = 0

        }
    }
}
