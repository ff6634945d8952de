/*
 * Shows a two-column staggered waterfall of topics loaded page by page, with pull to refresh and
 * load more driving the shared pageNum counter. Each load copies the default filter, stamps
 * category, merchant and page onto it in startLoadWithFilter, and loadFilteredPage subscribes. The
 * result lands in onLoadSuccess, which replaces or appends adapter data, or in onLoadError, which
 * rolls pageNum back. When scrolling stops, the visible GIF covers are stopped and then played
 * once each, in order, through chained animation callbacks. Dragging clears those callbacks and
 * starts the visible GIFs again.
 */
package com.rendator.android.modules.home.flowertask

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.graphics.drawable.Animatable2Compat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.home.adapter.AdTopicAdapter
import com.rendator.android.modules.home.adapter.MStaggeredGridLayoutManager
import com.rendator.android.netdata.MainWaterFallResp
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.MainPageFilterReq

import kotlinx.android.synthetic.main.fragment_main_topic.*

import org.jetbrains.anko.dip

open class MainTopicFragment : BaseFragment2() {
    override fun getLayoutId(): Int  = R.layout.fragment_main_topic

    companion object FACTORY {
        /**
         * Omits a key when its value is null; initViews reads the keys back and turns their
         * absence into null.
         */
        fun createArgs(title: String, cateId: Int?, isMerchant: Boolean?): Bundle {
            val args = Bundle()
            args.putString("title", title)
            cateId?.apply {
                args.putInt("cate_id", this)
            }
            isMerchant?.apply {
                args.putBoolean("is_merchant", this)
            }
            return args
        }
    }

    protected var title: String? = null
    private var cateId: Int? = null
    private var isMerchant: Boolean? = null
    private  var loading = false
    private var lastVisibleIds: IntArray? = null

    protected var adapter: AdTopicAdapter? = null

    /**
     * Page that the next response belongs to: it starts at 1, load more raises it, refresh sets it
     * to 1, and a failed load lowers it again.
     */
    var pageNum = 1
    /**
     * Holds pageNum from the moment a refresh starts, so a failed refresh can restore it. It goes
     * back to 1 after every finished load.
     */
    private var pageBeforeRefresh = 1

    override fun initViews() {
        title = arguments?.getString("title")
        // Bundle.getInt gives 0 for a missing key, so 0 is treated as "no category" and can never
        // be sent as a real category id.
        cateId = arguments?.getInt("cate_id")
        if (cateId == 0) {
            cateId = null
        }
        // Bundle.getBoolean gives false for a missing key, so the filter's merchant field ends up
        // either true or null, never false.
        isMerchant = arguments?.getBoolean("is_merchant")
        if (isMerchant == false) {
            isMerchant = null
        }
        adapter = AdTopicAdapter(activity, title?:"")
        // The tab title picks the adapter's content type; any title other than the two literals
        // counts as a category tab.
        val type = when(title){
            "全部" -> "index"
            "刷一刷" -> "topic_index"
            else -> "cate"
        }

        adapter?.setContentType(type)
        mainTopicFragmentRv.adapter = adapter
        adapter?.setScrollToTop(Runnable { scrollToTop() })
        adapter?.setOpenLoadMoreEnable(false)
        val srl = mainTopicFragmentSrl
        srl?.setEnableRefresh(true)
        // Refreshing saves the current page and restarts at page 1, so appendItems replaces the
        // list instead of appending to it.
        srl?.setOnRefreshListener{swipeRefreshLayout ->
            pageBeforeRefresh = pageNum
            pageNum = 1
            startLoadWithFilter(DefaultFilter.FACTORY.copyDefaultFilter())
        }

        // Stops any fling before the page number rises, for example from 2 to 3, so the appended
        // items don't arrive mid-scroll.
        srl?.setOnLoadMoreListener {swipeRefreshLayout ->
            mainTopicFragmentRv.stopScroll()
            pageNum++
            startLoadWithFilter(DefaultFilter.FACTORY.copyDefaultFilter())
        }

        val rv = mainTopicFragmentRv
        val layoutManager = MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.layoutManager = layoutManager
        // Adds 4.5dp on every side of each item, which makes a 9dp gap between neighbouring cards.
        rv.addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect?.top=requireActivity().dip(4.5f)
                outRect?.left=requireActivity().dip(4.5f)
                outRect?.right=requireActivity().dip(4.5f)
                outRect?.bottom=requireActivity().dip(4.5f)
            }
        })
        rv.setHasFixedSize(true)
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val llm = (recyclerView?.layoutManager as? StaggeredGridLayoutManager)
                val totalItemCount = recyclerView?.adapter?.itemCount
                lastVisibleIds =llm?.findLastVisibleItemPositions(IntArray(2))
                val childCount = recyclerView?.childCount
                when (newState) {
                    // When scrolling stops, every visible GIF and the one just past the last
                    // visible position are stopped and their callbacks cleared. Playback then
                    // restarts one at a time from the first visible item.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val list = getVisiblePositions()
                        for (index in list) {
                            val drawable = findGifDrawable(index)
                            drawable?.apply {
                                stop()
                                clearAnimationCallbacks()
                            }
                        }
                        try {
                            if (list.isNotEmpty()) {
                                // Position one past the last visible item. If no view holder is
                                // bound there, findGifDrawable returns null and nothing happens.
                                val index = list[list.size - 1] + 1
                                val drawable = findGifDrawable(index)
                                drawable?.apply {
                                    stop()
                                    clearAnimationCallbacks()
                                }
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                        playFrom(list, 0)
                    }
                    // Clearing the callbacks breaks any running playFrom chain before each visible
                    // GIF is started again.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        adapter?.cancelScrollListener()
                        val list = getVisiblePositions()
                        for (index in list) {
                            val drawable = findGifDrawable(index)
                            drawable?.apply {
                                clearAnimationCallbacks()
                                start()
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                }
            }
        })
    }
    /**
     * Builds the inclusive range from the first span's first visible position to the last entry of
     * the last-visible array; for example, 4 and 9 give [4, 5, 6, 7, 8, 9]. It returns an empty
     * list when the two are equal, which includes a single visible item and NO_POSITION on both
     * ends, and also when first is greater than last.
     */
    private fun getVisiblePositions() :  ArrayList<Int>{
        val rv = mainTopicFragmentRv
        val layoutManager = (rv.layoutManager as StaggeredGridLayoutManager)
        var firstPos = layoutManager.findFirstVisibleItemPositions(null)[0]
        val arr = layoutManager.findLastVisibleItemPositions(null)
        val lastPos = arr[arr.size - 1]
        val positions = ArrayList<Int>()
        if (firstPos == lastPos) {
            return positions
        } else if (firstPos > lastPos) {
            return positions
        }
        do {
            positions.add(firstPos)
            firstPos++
        } while (firstPos <= lastPos)
        return positions
    }

    /**
     * Returns null when no view holder is bound at the position, when the item has no topic_image
     * view, or when its drawable is a static image rather than a GifDrawable.
     */
    private  fun findGifDrawable(position: Int): GifDrawable? {
        val vh = mainTopicFragmentRv.findViewHolderForLayoutPosition(position)
        val iv = vh?.itemView?.findViewById<ImageView>(com.rendator.social.R.id.topic_image)
        val d = iv?.drawable
        return d as? GifDrawable
    }

    /**
     * Plays the GIFs in positions one at a time, starting at index. Static covers are skipped, and
     * an empty list does nothing.
     */
    private fun playFrom(positions :  ArrayList<Int>, index: Int) {
        if (positions.isEmpty()) {
            return
        }

        // index0 is captured by the callback below and advanced there. For positions [3, 4, 5]
        // with a static cover at 4, position 3 plays; its end calls playFrom(positions, 1), which
        // skips 4 and plays 5.
        var index0 = index
        var gifDrawable = findGifDrawable(positions[index0])
        //静态封面时跳到下一个
        if (gifDrawable == null) {
            index0++
            if (index0 <= positions.size - 1) {
                playFrom(positions, index0)
            }
            return
        }
        // A loop count of 1 lets the animation end, and that end is what fires onAnimationEnd and
        // advances the chain.
        gifDrawable.setLoopCount(1)
        try {
            gifDrawable.start()
        }catch (e:Exception){
            e.printStackTrace()
        }
        //监听动画回调
        gifDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            // The callback stays registered after firing; only the scroll handlers clear it,
            // through clearAnimationCallbacks.
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                index0++
                if (index0 <= positions.size - 1) {
                    //递归播放下一个
                    playFrom(positions, index0)
                    return
                }
            }
        })
    }

    override fun loadData() {
        // Keeps the list hidden until the first response; both onLoadSuccess and onLoadError make
        // it visible again.
        mainTopicFragmentRv?.visibility = View.INVISIBLE
        startLoadWithFilter(DefaultFilter.FACTORY.copyDefaultFilter())
    }

    fun scrollToTop(){
        // Does nothing before the view exists, because it touches the views; the adapter calls it
        // through the Runnable set in initViews.
        if(!isViewCreated) return
        mainTopicFragmentRv?.scrollToPosition(0)
        mainTopicFragmentSrl?.autoRefresh()
    }

    /**
     * Writes onto the filter passed in, which callers here always take fresh from
     * copyDefaultFilter. Subclasses may override this to use a different source.
     */
    open fun startLoadWithFilter(filter: MainPageFilterReq, callback: Runnable? = null) {
        filter.filterCateId = cateId
        filter.merchant = isMerchant
        filter.pageNum = pageNum
        loadFilteredPage(filter, callback)
    }

    /**
     * Sets the loading flag, which both result handlers clear; the subscription is held in
     * disposables.
     */
    protected open fun loadFilteredPage(filter: MainPageFilterReq, callback: Runnable?) {
        loading = true
        disposables.add(TopicModel.filterWaterFall(filter).subscribe({
            onLoadSuccess(it, callback)
        }){
            onLoadError(it, callback)
        })
    }

    /**
     * Finishes both refresh and load-more indicators whichever of them started the load, appends
     * the data and then runs the callback.
     */
    protected open fun onLoadSuccess(resp: MainWaterFallResp,callback: Runnable?) {
        qmuiLoadingView?.visibility = View.GONE
        mainTopicFragmentRv?.visibility = View.VISIBLE
        mainTopicFragmentSrl?.finishRefresh()
        mainTopicFragmentSrl?.finishLoadMore(0)
        appendItems(resp.data, resp.requestId)
        pageBeforeRefresh = 1
        callback?.run()
        loading = false
    }

    protected open fun onLoadError(error: Throwable,callback: Runnable?) {
        qmuiLoadingView?.visibility = View.GONE
        mainTopicFragmentRv?.visibility = View.VISIBLE
        mainTopicFragmentSrl?.finishRefresh()
        mainTopicFragmentSrl?.finishLoadMore(0)
        // Falls back to a fixed message when the error has none.
        val msg = error.message?: "网络错误"
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
        callback?.run()
        // Undoes the load-more increment so the next attempt asks for the same page. A failed
        // refresh goes back to the page count of the list still shown.
        if(pageNum > 1){
            pageNum--
        } else {
            pageNum = pageBeforeRefresh
        }
        // Clears the saved page only after it has been used for the rollback above.
        pageBeforeRefresh = 1
        loading = false
    }

    /**
     * Copies the response requestId onto each item's inner data before it reaches the adapter. On
     * page 1 the list scrolls to the top and its data is replaced; later pages are appended.
     */
    fun appendItems(data: List<WaterFallData?>, requestId:String?) {
        data.forEach {
            it?.data?.requestId = requestId
            when(it?.assemEnum?.toInt()){
            }
        }

        if (pageNum == 1) {
            mainTopicFragmentRv.scrollToPosition(0)
            adapter?.setNewData(data)
        }else{
            adapter?.addData(data)
        }
    }
}
