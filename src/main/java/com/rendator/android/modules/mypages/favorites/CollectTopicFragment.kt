/*
 * Lists the user's collected topics in a paged RecyclerView with pull-to-refresh. Refresh resets
 * page to 1 and load-more advances it; both call fetchTopics. fetchTopics requests that page
 * through TopicModel, clears the list on page 1 and appends the results. It also toggles the empty
 * view and load-more, and reports the total to the pager's CountListener as the second count. A
 * failed request rolls the page number back and shows the message as a toast. The first load
 * starts from onViewCreated through autoRefresh.
 */
package com.rendator.android.modules.mypages.favorites

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.mine.adapter.CollectTopicAdapter
import com.rendator.android.modules.mypages.adapter.FavoritesPagerAdapter
import com.rendator.android.netdata.collect.CollectTopicListBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_collect_topic.*
import org.greenrobot.eventbus.EventBus

class CollectTopicFragment : BaseFragment2() {

    var adapter: CollectTopicAdapter? = null
    /**
     * The page currently requested; it starts at 1 and is shared by the refresh, load-more and
     * error paths.
     */
    var page = 1
    var countListener : FavoritesPagerAdapter.CountListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_topic
    }

    override fun loadData() {

    }

    override fun initViews() {
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                fetchTopics()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                fetchTopics()
            }
        })
        bottomView.visibility = View.GONE
        empty_image.setImageResource(R.drawable.def_img_stared_treasure)
        // This is null when no activity is attached, and the ?. calls in fetchTopics then do
        // nothing.
        adapter = activity?.let { CollectTopicAdapter(it, ArrayList()) }
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, 30, 0, 0))
        mRecyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires the refresh listener at once, so page 1 is fetched as soon as the views exist.
        mRefreshLayout.autoRefresh(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun fetchTopics() {
        TopicModel.favTopicList(page)
            .subscribe(Consumer<CollectTopicListBean> {
                hideRefreshIndicators()
                // A refresh replaces the list instead of appending to it.
                if (page == 1) {
                    adapter?.mData?.clear()
                }
                // The total goes in the second argument, which fills the second tab's title in
                // FavoritesPagerAdapter.
                countListener?.onCountChanged(null, it.total)
                adapter?.appendTopics(it.list)
                // The empty view is shown only when the adapter exists and holds no items after
                // the append.
                if (adapter?.mData?.size == 0) {
                    mEmptyView.visibility = View.VISIBLE
                } else {
                    mEmptyView.visibility = View.GONE
                }
                // Load-more stays enabled only while the response reports another page.
                mRefreshLayout.setEnableLoadMore(it.next_page)
                if (it.totalList != null) {
                    // Posted to EventBus subscribers only when the response carries it.
                    EventBus.getDefault().post(it.totalList)
                }
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    hideRefreshIndicators()
                    // Undoes the increment from onLoadMore so a retry asks for the same page. For
                    // example, a failure on page 3 sets page back to 2, and a failure on page 1
                    // leaves it at 1.
                    if (page > 1) {
                        page--
                    }
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
            }).let {
                // The subscription is kept in the base fragment's disposables collection.
                disposables.add(it)
            }
    }

    private fun hideRefreshIndicators() {
        // Uses ?. so these calls are skipped when the synthetic view lookup returns null.
        mRefreshLayout?.finishRefresh()
        mRefreshLayout?.finishLoadMore()
    }

    companion object Factory {
        /**
         * Attaches the listener that fetchTopics reports totals to; with null, totals go nowhere.
         */
        fun newInstance(countListener : FavoritesPagerAdapter.CountListener?): CollectTopicFragment {
            val fragment = CollectTopicFragment()
            fragment.countListener = countListener
            return fragment
        }
    }
}
