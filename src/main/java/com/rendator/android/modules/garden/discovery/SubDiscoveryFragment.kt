/*
 * Loads a theme's items from ApiRepository one page at a time and shows them as a two-column
 * waterfall grid. The factory puts the tab and id into arguments and sets the header listener on
 * the instance. loadData reads the tab and id through readArguments and sends one request at a
 * time. renderPage then converts each ThemeItem with toWaterFallInfo, replaces or appends the
 * adapter data, and moves pageNumber on. The scroll listener set in initViews calls loadData again
 * near the end of the list while hasMore holds. A header in the response goes to the listener
 * before the page is rendered.
 */
package com.rendator.android.modules.garden.discovery

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.android.network.api2.ApiRepository
import com.rendator.trade.data.info.TopicInfo
import com.rendator.trade.data.waterfall.WaterFallInfo
import com.rendator.trade.data.waterfall.internal.TopicWaterFallInfo
import kotlinx.android.synthetic.main.fragment_sub_discovery.*

class SubDiscoveryFragment : BaseFragment2() {

    // Set before a request starts and cleared in both the success and error callbacks, so scroll
    // events cannot start a second request while one is running.
    protected var loading = false
    private var listener: GardenFeedFragment.HeaderListener? = null
    private var themeId: String? = null
    private var adapter: TopicWaterFallAdapter? = null
    // 1-based number of the next page to request; page 1 means the adapter data is replaced
    // instead of appended.
    var pageNumber = 1
    private var hasMore = true
    // -1 means the tab has not been read from arguments yet.
    private var tabIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_discovery
    }

    override fun initViews() {
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (hasMore) {
                        val layoutManager = recyclerView?.layoutManager
                        // GridLayoutManager extends LinearLayoutManager, so this cast also
                        // succeeds for the grid installed in renderPage.
                        val lastVisibleItem = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                        val totalItemCount = recyclerView?.adapter?.itemCount
                        val count = recyclerView?.childCount
                        // With 20 items, loading starts once the list settles with position 17 or
                        // later visible; the child-count check keeps an empty list from matching.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                (lastVisibleItem ?: 0) >= (totalItemCount ?: 0) - 3 &&
                                (count ?: 0) > 0) {
                            loadData()
                        }
                    }
                }
            }
        )
    }

    override fun loadData() {
        // Without a tab and a non-empty id, nothing is requested.
        if (!readArguments()) return
        if (loading) return
        loading = true
        // The third argument is 1 only on the first page, and the tab index is sent one higher, so
        // tab 0 goes out as 1.
        val disposable = ApiRepository.getThemeList(this.themeId!!, pageNumber, if (pageNumber == 1) 1 else 0, tabIndex + 1)
            .subscribe(
                {
                    it.header?.let {
                        listener?.onHeaderLoaded(it)
                    }
                    renderPage(it)
                    loading = false
                },
                {
                    // The error's message is shown if present, otherwise the fixed fallback text.
                    Toast.makeText(requireActivity(), it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
                    loading = false
                }
            )
        disposables.add(disposable)
    }

    fun renderPage(themePage: ThemePage) {
        val list = ArrayList<WaterFallInfo<Any>>()
        themePage.list?.forEach {
            list.add(toWaterFallInfo(it))
        }
        // The adapter is created on the first rendered page and reused afterwards.
        if (adapter != null) {
            if (pageNumber == 1) {
                adapter?.replaceData(list)
            } else {
                adapter?.addData(list)
            }
        } else {
            this.activity?.let { act ->
                adapter = TopicWaterFallAdapter(act, list, pageTag = themeId)
                recyclerView.adapter = adapter
                // The grid is set on the first render, so the layout manager is a
                // GridLayoutManager only after the first successful page.
                recyclerView.layoutManager = GridLayoutManager(act, 2)
                // Padding of 10 on the view plus 10 on each side of every item gives 20 between an
                // item and the edge and 20 between neighbouring items.
                recyclerView.setPadding(10, 10, 10, 10)
                recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        outRect?.left = 10
                        outRect?.right = 10
                        outRect?.top = 10
                        outRect?.bottom = 10
                    }
                })
            }
        }
        // Only a full page of 20 items means more may follow
        hasMore = (themePage.list?.size ?: 0) == 20
        // The next page is taken from the server's page number, not the local counter: pageNum 3
        // makes the next request page 4, and a missing pageNum makes it page 1, so those results
        // replace the data.
        this.pageNumber = themePage.pageNum ?: 0
        this.pageNumber++
    }

    fun setListener(listener: GardenFeedFragment.HeaderListener) {
        this.listener = listener
    }

    private fun readArguments(): Boolean {
        // Each value is read once and then kept; a missing arguments Bundle leaves tabIndex at -1.
        if (tabIndex == -1) tabIndex = arguments?.getInt("tab") ?: -1
        if (themeId == null) themeId = arguments?.getString("id")
        return tabIndex != -1 && !TextUtils.isEmpty(themeId)
    }

    // Copies the ThemeItem's display fields into a new TopicInfo inside a TopicWaterFallInfo, then
    // casts it unchecked to WaterFallInfo<Any> to fit the adapter's list type.
    fun toWaterFallInfo(themeItem: ThemeItem): WaterFallInfo<Any> {
        val info = TopicWaterFallInfo()
        info.data = TopicInfo()
        info.data.price = themeItem.price
        info.data.topicId = themeItem.topicId
        info.data.homeCity = themeItem.homeCity
        info.data.isIsMerchant = themeItem.isMerchant
        info.data.userName = themeItem.userName
        info.data.topicTitle = themeItem.topicTitle
        info.data.topicLikeCount = themeItem.topicLikeCount
        info.data.priceType = themeItem.priceType
        info.data.userAvatar = themeItem.userAvatar
        info.data.topicPic = themeItem.topicPic
        return info as WaterFallInfo<Any>
    }

    companion object Factory {
        /**
         * The tab and id go into arguments, but the listener is set only as a field on this
         * instance.
         */
        fun newInstance(tab: Int, id: String, listener: GardenFeedFragment.HeaderListener): SubDiscoveryFragment {
            val args = Bundle()
            args.putInt("tab", tab)
            args.putString("id", id)
            val fragment = SubDiscoveryFragment().apply {
                setListener(listener)
                arguments = args
            }
            return fragment
        }
    }
}
