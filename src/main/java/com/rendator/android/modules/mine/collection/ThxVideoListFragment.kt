/*
 * Shows a paged list of thank-you videos. A refresh resets page to 1, and load more advances it.
 * fetchVideos then picks the request by type and fills the adapter's mData: page 1 replaces it,
 * later pages append. A failed load steps the page back so the next attempt asks for the same
 * page. Each reply also switches load more on or off and shows the empty view when nothing is
 * listed.
 */
package com.rendator.android.modules.mine.collection

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.netdata.thank.MineThxListResp
import com.rendator.android.netdata.thank.ThxVideoBean
import com.rendator.android.netdata.thank.ThxVideoListReq
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderService
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_collect_topic.*
import org.greenrobot.eventbus.EventBus

/**
 * Paged list of thank-you videos. type "send" and "receive" list the videos the user sent and
 * received (tabs 0 and 1 of the thanks list); "story" lists the videos the user collected.
 * Each page's totals are posted on the EventBus for the host's tab counts.
 */
class ThxVideoListFragment : BaseFragment2() {

    /**
     * Read once from the arguments, with "send" when missing. Any type other than "story" or
     * "receive" is requested as sent (0).
     */
    private val type: String by lazy { arguments?.getString("type") ?: "send" }
    /**
     * 1-based page of the next or current request.
     */
    private var page = 1
    private var adapter: CommonAdapter<ThxVideoBean>? = null

    override fun getLayoutId(): Int = R.layout.fragment_collect_topic

    override fun initViews() {
        bottomView.visibility = View.GONE
        // A refresh always restarts from the first page.
        mRefreshLayout.setOnRefreshListener {
            page = 1
            fetchVideos()
        }
        mRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request. The error handler undoes it, so a failed
            // load of page 3 leaves page at 2.
            page++
            fetchVideos()
        }
        // The adapter starts empty; fetchVideos fills its mData.
        adapter = object : CommonAdapter<ThxVideoBean>(requireActivity(), ArrayList(), R.layout.list_item_thx_video) {
            override fun bindData(holder: CommonViewHolder, item: ThxVideoBean, position: Int) {
                GlideApp.with(mContext).load(item.videopic).into(holder.getView<ImageView>(R.id.ivThxVideoPic))
                // The order's topic title is preferred, and the topic title is used when it is
                // null.
                holder.setText(R.id.tvThxVideoTitle, item.order_topic_title ?: item.topic_title)
                // Received videos show the giver's name; the other types show getUserName.
                holder.setText(R.id.tvThxVideoUser, if (type == "receive") item.giveUserName else item.getUserName)
                holder.itemView.setOnClickListener {
                    // Opens the player with the video and its cover picture as the placeholder.
                    ARouterAgent.build("/app/play_video")
                        .withString("videoUrl", item.topic_video)
                        .withString("placeholderUrl", item.videopic)
                        .navigation()
                }
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
    }

    override fun loadData() {
        // Starts a refresh with no delay. This runs the refresh listener, so the first page loads
        // through fetchVideos.
        mRefreshLayout.autoRefresh(0)
    }

    private fun fetchVideos() {
        // Collected videos use a separate request with no direction; otherwise 1 asks for received
        // and 0 for sent.
        val observable = if (type == "story") {
            OrderService.getMyFavThxVideos(ThxVideoListReq(null, page))
        } else {
            OrderService.getMineThxList(ThxVideoListReq(if (type == "receive") 1 else 0, page))
        }
        disposables.add(observable.subscribe(Consumer<MineThxListResp> {
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.finishLoadMore()
            // Page 1 replaces the rows, and later pages append to them.
            if (page == 1) {
                adapter?.mData?.clear()
            }
            adapter?.mData?.addAll(it.list)
            adapter?.notifyDataSetChanged()
            // The empty view shows when the list is empty after this page.
            mEmptyView.visibility = if (adapter?.mData.isNullOrEmpty()) View.VISIBLE else View.GONE
            // When next_page is false, load more is turned off until the server says there is
            // more.
            mRefreshLayout.setEnableLoadMore(it.next_page)
            // The totals are posted only when the reply carries them.
            it.totalList?.let { total -> EventBus.getDefault().post(total) }
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                // The page never goes below 1.
                if (page > 1) page--
                mRefreshLayout?.finishRefresh()
                mRefreshLayout?.finishLoadMore()
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
            }
        }))
    }

    companion object {
        fun newInstance(type: String): ThxVideoListFragment {
            val fragment = ThxVideoListFragment()
            // The type is kept in the arguments, so the lazy type reads it when the fragment is
            // created again.
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
