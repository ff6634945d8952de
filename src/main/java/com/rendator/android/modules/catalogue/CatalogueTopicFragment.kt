/*
 * Shows one catalogue category's topics in a two-column staggered grid and pages through them from
 * the server. newInstance packs the category id, name and description into arguments, which
 * initViews reads back before it sets up the adapter, the pull-up loader and the grid. Each load
 * runs loadTopics, then requestTopics, then onLoadSuccess or onLoadError. The shared pageNum and
 * isLoading fields tie those steps together: pageNum decides whether showTopics replaces or
 * appends, and isLoading gates the adapter's own load-more trigger.
 */
package com.rendator.android.modules.catalogue

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.Toast
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.home.adapter.AdTopicAdapter
import com.rendator.android.modules.home.adapter.MStaggeredGridLayoutManager
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.HashTagWaterFallResp
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.GethashtagTopicListReq
import kotlinx.android.synthetic.main.fragment_catalogue_topic.*
import org.jetbrains.anko.dip

open class CatalogueTopicFragment : BaseFragment2() {
    companion object {
        /**
         * The keys written here are the ones initViews reads back; a fragment built without this
         * factory falls back to id 0 and empty texts.
         */
        fun newInstance(cateId: Int, cataName: String,des:String):CatalogueTopicFragment{
            val bundle=Bundle()
            bundle.putInt("cate_id",cateId)
            bundle.putString("cate_name",cataName)
            bundle.putString("des",des)
            val fragment=CatalogueTopicFragment()
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_catalogue_topic

    override fun initViews() {
        mainTopicFragmentRv.setBackgroundColor(Color.WHITE)
        categoryId=arguments?.getInt("cate_id")?:0
        cateName=arguments?.getString("cate_name")?:""
        des=arguments?.getString("des")?:""
        fragmentCatalogueTopicTopTitleTv.text=cateName
        fragmentCatalogueTopicTopDesTv.text=des

        adapter = AdTopicAdapter(activity,"")
        mainTopicFragmentRv.adapter = adapter
        adapter?.setLoadMoreListener(Runnable {
            if (!isLoading) {
                // pageNum only advances once some data is shown, so a load-more after an empty
                // first page asks for page 1 again instead of skipping to 2.
                if ((adapter?.getDataCount() ?: 0) > 0){
                    pageNum++
                }
                loadTopics(GethashtagTopicListReq(categoryId,pageNum))
            }
        })

        //加载更多按钮不要显示
        adapter?.setLoadMoreEnabled(false)

        mainTopicFragmentSrl?.apply {
            setEnableRefresh(false)
        }
        //上拉加载
        mainTopicFragmentSrl?.setOnLoadMoreListener(OnLoadMoreListener {
            pageNum++
            loadTopics(GethashtagTopicListReq(categoryId,pageNum))
        })


        mainTopicFragmentRv.isNestedScrollingEnabled = false

        mainTopicFragmentRv.layoutManager = MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        //每个item的间隔
        mainTopicFragmentRv.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Each side gets 4.5dp, so two neighbouring cards end up 9dp apart while the
                // grid's outer edge keeps 4.5dp.
                outRect?.top = requireActivity().dip(4.5F)
                outRect?.left = requireActivity().dip(4.5F)
                outRect?.right = requireActivity().dip(4.5F)
                outRect?.bottom = requireActivity().dip(4.5F)
            }

        })

        mainTopicFragmentRv.setHasFixedSize(true)


        mainTopicFragmentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView?.layoutManager
                val manager = layoutManager as? StaggeredGridLayoutManager
                val totalItemCount = recyclerView?.adapter?.itemCount
                // lastVisiblePositions is refreshed on every state change and holds one entry per
                // span, but only the idle state is passed on to the adapter.
                lastVisiblePositions = manager?.findLastVisibleItemPositions(IntArray(2))
                val count = recyclerView?.childCount
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter?.onScrollIdle()
                }
            }
        })
    }

    override fun loadData() {
        // The page given here is overwritten by loadTopics with the current pageNum field, so this
        // fetches page 1 only while pageNum is still 1.
        loadTopics(GethashtagTopicListReq(categoryId,1))
    }

    /**
     * 加载话题列表
     */
    open fun loadTopics(filter:GethashtagTopicListReq,runnable: Runnable?=null){
        // Both request fields are replaced from the fragment's state, so the id and page a caller
        // puts in the request have no effect.
        filter.id=categoryId
        filter.pageNum=pageNum
        requestTopics(filter,runnable)
    }
    protected open fun requestTopics(filter:GethashtagTopicListReq,callback: Runnable?){
        // isLoading stays true until one of the two callbacks clears it; the subscription is added
        // to disposables alongside the fragment's other subscriptions.
        isLoading = true
        val disposable = ApiRepository.getHashtagTopicList(filter).subscribe({m -> onLoadSuccess(m,callback) },
                { t -> onLoadError(t,callback) })
        disposables.add(disposable)
    }


    /**
     * 请求成功
     */
    protected open fun onLoadSuccess(m: HashTagWaterFallResp, runnable: Runnable?) {
        // finishLoadMore(0) stops the pull-up spinner with no delay, before the new rows are
        // shown.
        mainTopicFragmentSrl?.finishLoadMore(0)

        this.showTopics(m.list,"")
        if (runnable != null) {
            runnable.run()
        }
        isLoading = false
    }
    /**
     * 加载失败
     */
    protected open fun onLoadError(error: Throwable, runnable: Runnable?) {
        mainTopicFragmentSrl?.finishLoadMore(0)

        Toast.makeText(requireActivity(), error.message ?: "网络错误", Toast.LENGTH_SHORT).show()
        if (runnable != null) {
            runnable.run()
        }
        // Rolling back keeps the next load-more on the failed page: a failure on page 3 sets
        // pageNum to 2, and the next pull-up asks for 3 again. pageNum never drops below 1.
        if (pageNum > 1) {
            pageNum--
        }
        isLoading = false


    }
    open fun showTopics(data: MutableList<WaterFallData>, tag: String) {
        // Page 1 replaces the list and jumps to the top; any later page is appended, then the
        // whole adapter is redrawn.
        if (pageNum==1){
            mainTopicFragmentRv.scrollToPosition(0)
            adapter?.setData(data)
        }else{
            adapter?.addData(data)
        }

        adapter?.notifyDataSetChanged()
    }

    var categoryId=0
        private set
    var pageNum=1
    private var cateName=""
    private var des=""
    private var lastVisiblePositions :IntArray?=null
    var isLoading=false
        private set
    protected var adapter: MainTopicAdapter? = null
        private set


}
