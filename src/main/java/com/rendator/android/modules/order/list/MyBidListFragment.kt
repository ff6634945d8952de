/*
 * Shows a paged list of bid orders from TopicModel.bidTopicList, filtered by the status passed to
 * newInstance. onCreate reads status and registers with EventBus, and onDestroy unregisters.
 * Refresh sets page to 1 and load-more increments it; both lead to requestBidList. That method
 * clears or appends rows, posts totalList, toggles the empty view and enables load-more from
 * nextPage. An OrderReloadEvent whose type equals this status as text starts a fresh load.
 */
package com.rendator.android.modules.order.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.order.adapter.OrderBidAdapter
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import kotlinx.android.synthetic.main.fragment_my_send_topic_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.imageResource

class MyBidListFragment : BaseFragment2() {
    /**
     * Keeps 1001 when no status argument is given. The value is passed to the adapter and the
     * request and is compared with reload events.
     */
    private var status: Int = 1001
    private var adapter: OrderBidAdapter? = null
    private var page: Int = 1

    override fun initViews() {
        // The category container in this shared layout is hidden on this screen.
        cateContainer.visibility = View.GONE
        mRefreshLayout.apply {
            setEnableLoadMore(true)
            setOnRefreshListener {
                page = 1
                requestBidList()
            }
            setOnLoadMoreListener {
                page++
                requestBidList()
            }
        }
        // Receives the status value held at this point. It stays null without an activity, and
        // later calls use ?. so they are then skipped.
        adapter = activity?.let {
            OrderBidAdapter(it, ArrayList(), status)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, 30, 0, 0))
        mRecyclerView.adapter = adapter

        empty_image.imageResource = R.drawable.def_img_my_bid_list
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_send_topic_list

    override fun loadData() {
        mRefreshLayout.autoRefresh()
    }

    private fun requestBidList() {
        val disposable = TopicModel.bidTopicList(status, page)
            .subscribe({
                this.finishRefreshAndLoad()
                // Cleared even when the response or its data is null, so a refresh that returns
                // nothing empties the list.
                if (page == 1) {
                    adapter?.mData?.clear()
                }
                // The response may be null here; then only the empty-view check and the load-more
                // switch below still run.
                it?.run {
                    this.data?.run {
                        adapter?.mData?.addAll(this)
                        adapter?.notifyDataSetChanged()
                    }
                    // totalList is posted unchanged after every successful page.
                    this.totalList?.run {
                        EventBus.getDefault().post(this)
                    }
                }
                // Checked after appending. For example, a refresh whose data is empty leaves size
                // 0 and shows the text. A null adapter makes the comparison false and hides the
                // empty view.
                if (adapter?.mData?.size == 0) {
                    mEmptyView.visibility = View.VISIBLE
                    mEmptyTv.text = "您当前还没有竞拍订单哦"
                } else {
                    mEmptyView.visibility = View.GONE
                }
                // 是否还有下一页
                mRefreshLayout.setEnableLoadMore(it?.nextPage ?: false)
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    this@MyBidListFragment.finishRefreshAndLoad()
                    // Steps back only after a failed load-more, so the same page is requested
                    // again; a failed refresh keeps page 1 and the old rows.
                    if (page > 1) page--
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    if (adapter?.mData?.size == 0) {
                        mEmptyView.visibility = View.VISIBLE
                        mEmptyTv.text = "您当前还没有竞拍订单哦"
                    } else {
                        mEmptyView.visibility = View.GONE
                    }
                }
            })
        disposables.add(disposable)
    }

    @Subscribe
    fun reload(eventOrder: OrderReloadEvent) {
        // The event type is a string, so status is compared as text; for example, status 1001
        // matches type "1001".
        if (eventOrder.type == status.toString())
            mRefreshLayout.autoRefresh()
    }

    private fun finishRefreshAndLoad() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    companion object {
        fun newInstance(status: Int): MyBidListFragment {
            val fragment = MyBidListFragment()
            val bundle = Bundle()
            // Stored under "status", the key that onCreate reads.
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // status is set before super.onCreate and before registering, so it already holds the
        // argument when reload events can arrive.
        arguments?.let {
            status = it.getInt("status")
        }
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy. EventBus accepts the registration because
        // reload is marked @Subscribe.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
