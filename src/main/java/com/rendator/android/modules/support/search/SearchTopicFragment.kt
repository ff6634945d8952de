/*
 * Shows paged topic search results for a keyword in a two-column grid whose adapter is built on
 * resultList. The keyword comes from the arguments, and initViews sets up the grid and sends the
 * first request, while load-more advances the page and requests again. requestTopics wraps page,
 * keyword and the current user id in a SearchTopicReq, fetches results, converts them in two steps
 * into waterfall items and appends them, clearing first on page 1. Errors show a toast and step
 * the page back, and subscriptions go into the inherited disposables, which onDestroyView clears.
 */
package com.rendator.android.modules.support.search

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.home.topicmap.TopicConverter
import com.rendator.android.modules.support.SearchIndexActivity
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.SearchTopicReq
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.data.DataCenter
import com.rendator.trade.data.waterfall.WaterFallInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_search_index.*

class SearchTopicFragment : BaseFragment2() {
    private val resultList: MutableList<WaterFallInfo<Any>> = ArrayList()
    // context!! requires the fragment to be attached the first time the adapter is used, which
    // happens in initViews.
    private val topicAdapter: TopicWaterFallAdapter by lazy { TopicWaterFallAdapter(context!!, resultList, "search") }
    private var disposable: Disposable? = null
    private var keyword:String = ""
    private var page = 1

    companion object {
        fun newInstance(currentKw: String): SearchTopicFragment = SearchTopicFragment().apply {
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
            // The increment happens before requestTopics, so the request already carries the next
            // page number.
            page++
            requestTopics()
        }
        rv_result_shareItems.layoutManager = GridLayoutManager(context, 2)
        rv_result_shareItems.addItemDecoration(SearchIndexActivity.GridSpacingDecoration())
        rv_result_shareItems.adapter = topicAdapter

        requestInitialData()
    }

    private fun requestInitialData() {
        requestTopics()
    }

    private fun requestTopics(){
        // Results are always appended later, so this clear is what makes page 1 replace the old
        // list.
        if (page == 1) topicAdapter.clearData()
        // The user id is read on every request, not cached with the keyword.
        val userId = DataCenter.getUserId()

        // just emits a single request, so switchMap has only one inner call and behaves like a
        // plain flat map here.
        disposable = Observable.just(SearchTopicReq(page, keyword,userId))
                .switchMap { ApiRepository.searchTopics(it) }
                .subscribe({

                    srl_result_shareItems.finishLoadMore()
                    // An empty later page falls into the else branch and appends nothing, keeping
                    // the existing items.
                    if (page == 1 && it.list.isEmpty()){
                        srl_result_shareItems.visibility = View.GONE
                        emptyLl.visibility = View.VISIBLE
                        emptyTv.text = "没有找到相关物品，换个词试试吧～"
                    }else{
                        srl_result_shareItems.visibility = View.VISIBLE
                        emptyLl.visibility = View.GONE

                        // The raw list is first turned into topic infos, then into the waterfall
                        // items the adapter holds.
                        val  topicInfos = TopicConverter.toTopicInfos(it.list)
                        val waterFallInfos = TopicConverter.toWaterFallInfos(topicInfos)

                        topicAdapter.addData(waterFallInfos)
                    }

                    if (page==1){
                        StatAgent.search(BundleBuilder.newBuilder()
                                .put("has_result", it.list.isNotEmpty())
                                .build())
                    }
                }, { e ->
                    srl_result_shareItems.finishLoadMore()
                    // Rolls back the increment from load-more so a retry asks for the same page;
                    // page 1 is never lowered.
                    if (page > 1) page--
                    ToastErrorConsumer().accept(e)
                })
        // Collected in the base-class disposables so every request made during this view's life
        // can be disposed together.
        disposable?.let { disposables.add(it) }

    }

    override fun onDestroyView() {
        // clear disposes all collected subscriptions, so responses arriving after this do not
        // touch the destroyed views.
        disposables.clear()
        super.onDestroyView()
    }

}
