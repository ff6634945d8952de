/*
 * Shows a paged list from SCommonModel.mineTakerGiver, in a mode picked by the TAB argument that
 * newInstance stores. Pull-to-refresh sets page to 1 and load-more increments it. Both then call
 * requestTakerGiverList, which replaces or appends the adapter rows, posts the totals over
 * EventBus and turns load-more on or off from nextPage. loadData starts the first load through
 * autoRefresh, so the listeners set in initViews must already be in place. The tab value also
 * chooses the empty-state texts and the screen the empty button opens.
 */
package com.rendator.android.modules.order.list

import com.rendator.android.modules.base.fragment.BaseModuleFragment
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.order.adapter.TakerGiverAdapter
import com.rendator.android.netdata.order.MineTakerGiverBean
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.MineGiverTaker
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.fragment_mine_taker_giver_list.*
import org.greenrobot.eventbus.EventBus

class MineTakerGiverFragment : BaseModuleFragment() {

    /**
     * Read from the TAB argument in initViews. The value 1 takes one branch for the request, the
     * empty texts and the empty-button route; any other value takes the other branch.
     */
    private var tab: Int = 0    // 1 获赠列表，其他 赠送列表
    private var adapter: TakerGiverAdapter? = null
    /**
     * One-based page number sent with each request. It is stepped back by one when a load-more
     * request fails, so the next attempt asks for the same page.
     */
    private var page: Int = 1

    override fun initViews() {
        arguments?.let {
            tab = it.getInt("TAB")
        }
        mRefreshLayout.setOnRefreshListener {
            page = 1
            requestTakerGiverList()
        }
        mRefreshLayout.setOnLoadMoreListener {
            page ++
            requestTakerGiverList()
        }
        // Stays null if the fragment has no activity; every later use goes through ?. so those
        // calls are then skipped.
        adapter = activity?.let {
            TakerGiverAdapter(it, ArrayList())
        }
        mEmptyRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mEmptyRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, 20, 0, 0))
        mEmptyRecyclerView.adapter = adapter

        // The recycler view shows mEmptyView by itself whenever the adapter holds no items.
        mEmptyRecyclerView.setEmptyView(mEmptyView)
        emptyConfirm.setOnClickListener {
            if (tab == 1){
                ARouterAgent.build("/app/theme_detail").withInt("code", 305)
                    .withInt("id", 1804)
                    .withInt("parentType", 6)
                    .withInt("tabIndex", 1)
                    .navigation()
            } else {
                ARouterAgent.build("/app/publish_treasure").withParcelable("hash_tag", HashTag(0, "#只送有缘人#", 6)).navigation()
            }
        }
        if (tab == 1){
            emptyDes.text = "暂未申请任何宝贝"
            emptyConfirm.text = "去选宝贝"
        } else {
            emptyDes.text = "当前暂无记录可以去花园赠送宝贝哦~"
            emptyConfirm.text = "立即去送"
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine_taker_giver_list

    override fun loadData() {
        mRefreshLayout.autoRefresh()
    }

    private fun requestTakerGiverList() {
        // Asks for 10 items per page and reads the current tab and page at the moment of the call.
        val disposable = SCommonModel.mineTakerGiver(MineGiverTaker(tab, page, 10))
                .subscribe({
                    this.finishRefreshAndLoadResult()
                    // Posted after every successful page, not only the first, so subscribers
                    // always get the latest totals.
                    EventBus.getDefault().post(MineTakerGiverBean(it.giveTotal, it.takeTotal, it.garden))
                    // Page 1 means a refresh, so old rows are dropped before the new ones are
                    // added. For example, after pages 1 to 3 are loaded, a pull-to-refresh leaves
                    // only the rows of page 1.
                    if (page == 1){
                        adapter?.mData?.clear()
                    }
                    it.list?.let { list -> adapter?.mData?.addAll(list) }
                    adapter?.notifyDataSetChanged()
                    // 是否还有下一页
                    mRefreshLayout.setEnableLoadMore(it.nextPage)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                        // Undoes only the increment made by load-more; a failed refresh leaves
                        // page at 1.
                        if (page > 1) page--
                        this@MineTakerGiverFragment.finishRefreshAndLoadResult()
                    }
                })
        disposables.add(disposable)
    }

    // 视图已销毁时返回 false
    private fun finishRefreshAndLoadResult(): Boolean {
        // Both finish calls run because this one method closes whichever of refresh or load-more
        // started the request.
        return mRefreshLayout?.run {
            finishRefresh()
            finishLoadMore()
            true
        } ?: false
    }

    companion object {
        /**
         * Stores tab under the TAB key that initViews reads back.
         */
        fun newInstance(tab: Int): MineTakerGiverFragment {
            val fragment = MineTakerGiverFragment()
            val bundle = Bundle()
            bundle.putInt("TAB", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
