/*
 * Shows recommendations for one topic in a two-column grid, loaded in pages and reported to a host
 * listener. initViews requests page 1 and creates the adapter from that response. Later pages
 * arrive only when the host calls loadMore, which appends to the adapter's data. Both paths share
 * the page counter and notify the listener after each success.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.garden.adapter.HashTagDetailRecommendAdapter
import com.rendator.android.netdata.hashtag.DetailRecommendResp
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.HashtagDetailRecommendReq
import com.rendator.support.data.DataCenter
import kotlinx.android.synthetic.main.recycler_view_recommend.*

class TopicRecommendFragment : BaseModuleFragment() {

    companion object {
        fun newInstance(topicId: String?, flag: Boolean = false): TopicRecommendFragment {
            val fragment = TopicRecommendFragment()
            val bundle = Bundle()
            bundle.putString("topic_id", topicId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var topicId: String? = null
    private var adapter: HashTagDetailRecommendAdapter? = null
    // Next page for loadMore. It is set to 2 after the first load and moves forward after each
    // later success, so a failed request asks for the same page again.
    private var page = 0

    override fun getLayoutId(): Int {
        return R.layout.recycler_view_recommend
    }

    // Set by the host before results arrive. Without a listener, results still reach the grid but
    // nothing else is told about them.
    var listener: OnRecommendListener? = null

    override fun initViews() {
        topicId = arguments?.getString("topic_id")
        // Leaves scrolling to an enclosing scrolling parent.
        rvRecommend.isNestedScrollingEnabled = false
        val gridLayoutManager = GridLayoutManager(activity, 2)
        rvRecommend.layoutManager = gridLayoutManager
        // With an empty or null topic id, no request is made and the adapter is never created.
        if (!TextUtils.isEmpty(topicId)) {
            val req = HashtagDetailRecommendReq(DataCenter.getUserId(), topicId, 1)
            val disposable =
                RemoteApi.ApiRepository.getHashtagDetailRecommend(req).subscribe({
                    // The adapter is built from the first response's list. If no activity is
                    // attached at that moment, the adapter is set to null.
                    adapter = activity?.let { host -> HashTagDetailRecommendAdapter(host, it.list, disposables) }
                    rvRecommend.adapter = adapter
                    page = 2
                    listener?.onDataLoaded(it)

                }, {
                    Toast.makeText(
                        requireActivity(),
                        ErrorHandler.ErrorMessageUtil.getErrorMessage(it),
                        Toast.LENGTH_SHORT
                    ).show()
                })
            disposables.add(disposable)
        }
    }

    fun loadMore() {
        val req = HashtagDetailRecommendReq(DataCenter.getUserId(), topicId, page)
        val disposable =
            RemoteApi.ApiRepository.getHashtagDetailRecommend(req).subscribe({
                // Appends in place and notifies only the new range. With 10 items and 6 new ones,
                // positions 10 to 15 are inserted.
                val oldSize = adapter?.mData?.size ?: 0
                adapter?.mData?.addAll(it.list)
                adapter?.notifyItemRangeInserted(oldSize, it.list.size)
                page++
                listener?.onMoreDataLoaded(it)

            }, {
                // On failure, page stays unchanged and the grid keeps its current items.
                Toast.makeText(
                    requireActivity(),
                    ErrorHandler.ErrorMessageUtil.getErrorMessage(it),
                    Toast.LENGTH_SHORT
                ).show()
            })
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Implemented by the host to receive the first page and each later page.
    interface OnRecommendListener {
        fun onDataLoaded(resp: DetailRecommendResp)
        fun onMoreDataLoaded(resp: DetailRecommendResp)
    }

}
