/*
 * Shows a two-column grid of topics similar to a given topic, fetched once when the views are set
 * up. newInstance stores the topic id and a nested-scroll flag in the arguments, and initViews
 * reads them back before building the grid. The first cell spans both columns and gets no spacing,
 * while later cells get offsets that depend on their column. On success the response goes first to
 * the adapter and then to loadedListener, which is only called if it is set before the response
 * arrives.
 */
package com.rendator.android.modules.recommend

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.topic.adapter.SimilarTopicAdapter
import com.rendator.android.netdata.index.SimilarResp
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.SimilarReq
import com.rendator.support.data.DataCenter
import kotlinx.android.synthetic.main.recycler_view_recommend.*

class RecommendFragment : BaseModuleFragment() {

    companion object {
        /**
         * enableScroll defaults to false, so nested scrolling stays off unless the caller asks for
         * it.
         */
        fun newInstance(topicId: String, enableScroll: Boolean = false): RecommendFragment {
            return RecommendFragment().apply {
                arguments = Bundle().apply {
                    putString("topic_id", topicId)
                    putBoolean("enable_scroll", enableScroll)
                }
            }
        }
    }

    private var topicId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.recycler_view_recommend
    }

    private var recommendAdapter: SimilarTopicAdapter? = null
    private var loadState = 0

    override fun initViews() {
        topicId = arguments?.getString("topic_id")
        val enableScroll = arguments?.getBoolean("enable_scroll") ?: false
        rvRecommend.isNestedScrollingEnabled = enableScroll
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup()
        rvRecommend.layoutManager = gridLayoutManager
        rvRecommend.addItemDecoration(GridSpacingDecoration())
        // With a null or empty topic id no request is made and the grid has no adapter; a failed
        // request also leaves it empty, since its error handler does nothing.
        if (!TextUtils.isEmpty(topicId)) {
            val disposable =
                SCommonModel.similarRecommend(SimilarReq(topicId!!, DataCenter.getUserId(), 1, "topicView"))
                    .subscribe({
                        // If the response has no recommends list, the adapter is null and the grid
                        // is cleared, but the listener is still told.
                        recommendAdapter = it.recommends?.let { it1 -> SimilarTopicAdapter(it1) }
                        rvRecommend.adapter = recommendAdapter
                        loadState = 2
                        loadedListener?.onRecommendsLoaded(it)
                    }, {
                        // errors are ignored
                    })
            disposables.add(disposable)
        }
    }

    // the first item spans both columns
    private class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position < 1) 2 else 1
        }
    }

    private class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Shifts positions down by one, so the full-width first item maps to -1, and a view
            // with no adapter position (-1) maps to -2; both get zero offsets.
            val position = (parent?.getChildAdapterPosition(view) ?: 0) - 1
            if (position < 0) {
                outRect?.top = 0
                outRect?.left = 0
                outRect?.right = 0
                outRect?.bottom = 0
            } else {
                // Because the first item fills a whole row, even shifted positions fall in the
                // left column: adapter position 1 gives 0 (left 20, right 10) and position 2 gives
                // 1 (left 10, right 20), so outer edges get 20 and the gap between columns is 10 +
                // 10 = 20.
                if (position % 2 == 0) {
                    outRect?.top = 10
                    outRect?.left = 20
                    outRect?.right = 10
                    outRect?.bottom = 20
                } else {
                    outRect?.top = 10
                    outRect?.left = 10
                    outRect?.right = 20
                    outRect?.bottom = 20
                }
            }
        }
    }

    var loadedListener: OnRecommendLoadedListener? = null

    interface OnRecommendLoadedListener {
        fun onRecommendsLoaded(resp: SimilarResp)
    }
}
