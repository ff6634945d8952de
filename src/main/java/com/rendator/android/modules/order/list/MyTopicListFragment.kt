/*
 * Shows a paged, pull-to-refresh list of the user's topics below a row of filter tabs. initViews
 * builds the tabs, the adapter and the refresh and load-more listeners, and each of those
 * listeners calls loadData, which fetches one page for the current page and filterStatus and
 * appends it to the adapter. Tapping a tab changes filterStatus and calls autoRefresh, so the
 * refresh listener resets the page and the rows before fetching. The starting tab comes from the
 * arguments that newInstance writes.
 */
package com.rendator.android.modules.order.list

import com.rendator.android.modules.base.fragment.BaseModuleFragment
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.order.adapter.MineTopicAdapter
import com.rendator.android.netdata.order.MineTopicListData
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import kotlinx.android.synthetic.main.fragment_my_send_topic_list.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class MyTopicListFragment : BaseModuleFragment() {

    /**
     * Page sent with the next request: reset to 0 on refresh, incremented on load-more, then
     * replaced by the server's pageNum on success.
     */
    private var page = 0
    private var adapter: MineTopicAdapter? = null
    /**
     * Holds one of CATE_VALUES; "all" matches tab 0, which initCategoryTabs highlights by default.
     */
    private var filterStatus = "all"
    private var initialCateIndex: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_send_topic_list
    }

    override fun initViews() {
        arguments?.let { bundle ->
            initialCateIndex = bundle.getInt(CATE_INDEX_KEY, 0)
        }
        initCategoryTabs()
        // The adapter stays null without an activity, and every later use goes through a safe
        // call, so those steps are skipped.
        adapter = activity?.let { MineTopicAdapter(it, ArrayList()) }
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, 30, 0, 0))
        mRecyclerView.adapter = adapter
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                // Clearing here makes the refreshed page replace the list, while load-more appends
                // to the existing rows.
                adapter?.mData?.clear()
                adapter?.notifyDataSetChanged()
                loadData()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this request fails while the layout is still Loading, the error handler steps
                // page back.
                page++
                loadData()
            }
        })
        empty_image.imageResource = R.drawable.def_img_my_publish_list
    }

    override fun loadData() {
        val disposable = RemoteApi.ApiRepository.getMineGiveTopics(page, filterStatus)
                .subscribe({ data: MineTopicListData ->
                    finishRefreshing()
                    // The next load-more continues from the page number the server reports.
                    page = data.pageNum
                    // Load-more is turned off once the server says there is no next page.
                    mRefreshLayout.setEnableLoadMore(data.nextPage)
                    adapter?.let {
                        it.mData.addAll(data.topics)
                        it.notifyDataSetChanged()
                    }
                    EventBus.getDefault().post(data.totalList)
                    // With a null adapter, itemCount is null rather than 0, so the empty view
                    // stays hidden.
                    mEmptyView.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                        // Only a failed load-more undoes its increment; the page > 0 check keeps
                        // page from going below 0, and a failed refresh leaves it at 0.
                        if (mRefreshLayout.state == RefreshState.Loading && page > 0) {
                            page--
                        }
                        finishRefreshing()
                    }
                })
        disposables.add(disposable)
    }

    private fun finishRefreshing() {
        // Both are finished so that whichever animation, header or footer, is running stops.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initCategoryTabs() {
        // Clearing first keeps repeated calls from adding the tabs twice.
        cateContainer.removeAllViews()
        CATE_NAMES.forEach { name ->
            activity?.let {
                val tv = LayoutInflater.from(it).inflate(R.layout.order_list_cate_item, null) as TextView
                tv.text = name
                cateContainer.addView(tv)
            }
        }
        (0..cateContainer.childCount - 1).forEach { i ->
            val item = cateContainer.getChildAt(i) as TextView
            val params = item.layoutParams as LinearLayout.LayoutParams
            params.width = requireActivity().dip(56f)
            params.height = requireActivity().dip(28f)
            // Tab 0 starts highlighted, matching the initial "all" filter; the other tabs get a
            // 10dp start margin.
            if (i != 0) {
                params.marginStart = requireActivity().dip(10)
                item.setBackgroundResource(R.drawable.order_list_cate_item_bg_n)
                activity?.let { item.textColor = ContextCompat.getColor(it, R.color.colorCharcoal) }
            } else {
                item.setBackgroundResource(R.drawable.order_list_cate_item_bg_p)
                activity?.let { item.textColor = ContextCompat.getColor(it, R.color.colorGreenThree) }
            }
            item.setOnClickListener {
                selectCategory(i)
            }
            item.layoutParams = params
        }
        // Index 0 is skipped because it is already selected, and out-of-range indexes are ignored;
        // for example, newInstance(2) highlights the third tab, sets the filter to "audit" and
        // refreshes.
        if (initialCateIndex != null && initialCateIndex != 0 && initialCateIndex!! < cateContainer.childCount) {
            selectCategory(initialCateIndex!!)
        }
    }

    private fun selectCategory(position: Int) {
        (0..cateContainer.childCount - 1).forEach { i ->
            val item = cateContainer.getChildAt(i) as TextView
            if (i != position) {
                item.setBackgroundResource(R.drawable.order_list_cate_item_bg_n)
                activity?.let { item.textColor = ContextCompat.getColor(it, R.color.colorCharcoal) }
            } else {
                item.setBackgroundResource(R.drawable.order_list_cate_item_bg_p)
                activity?.let { item.textColor = ContextCompat.getColor(it, R.color.colorGreenThree) }
            }
        }
        // The tab index is used directly here, so CATE_VALUES must stay in the same order as
        // CATE_NAMES.
        filterStatus = CATE_VALUES[position]
        mRefreshLayout.autoRefresh()
    }

    companion object {

        /**
         * Display labels, paired by index with the request values on the next line.
         */
        private val CATE_NAMES = arrayListOf("全部", "上架", "审核中", "下架")
        private val CATE_VALUES = arrayListOf("all", "online", "audit", "offline")

        val CATE_INDEX_KEY: String = "cateIndex"

        /**
         * A null cateIndex writes no key, so initViews falls back to tab 0.
         */
        fun newInstance(cateIndex: Int? = 0): MyTopicListFragment {
            return MyTopicListFragment().apply {
                val bundle = Bundle()
                cateIndex?.let {
                    bundle.putInt(CATE_INDEX_KEY, it)
                }
                arguments = bundle
            }
        }

    }
}
