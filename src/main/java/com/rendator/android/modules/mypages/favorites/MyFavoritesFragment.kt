/*
 * Shows the user's favorites in a two-column staggered grid, paged through the pull-to-refresh
 * layout. Opening the view starts a refresh. The refresh listener resets page to 1, and both
 * listeners then call requestFavorites. On success that method binds the items, shows or hides the
 * empty view, reports the total to callback and then advances page. The shared page field decides
 * whether a response replaces the list (page 1) or is appended to it, so it moves forward only
 * after a successful load. Option clicks on a theme row open TopicActionDialog, whose callbacks
 * update that row.
 */
package com.rendator.android.modules.mypages.favorites

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.holder.ThemeItemViewHolder
import com.rendator.android.modules.home.adapter.MStaggeredGridLayoutManager
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.modules.mypages.adapter.FavoritesPagerAdapter
import com.rendator.android.modules.topic.cutflower.TopicActionDialog
import com.rendator.android.netdata.MyFavoritesWaterFallResp
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.WaterFallItemData
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.network.RemoteApi
import com.rendator.common.ext.getDdp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.refreshable_recycler_view.*

class MyFavoritesFragment : BaseFragment2() ,ThemeItemViewHolder.OptionClickListener{

    // Replaced with a fresh instance on every first-page result, so no other reference to it
    // should be kept across refreshes.
    private var adapter: MainTopicAdapter? = null

    // Number of the next page to ask for. It starts at 1, is reset to 1 by a pull-down refresh and
    // goes up by one only after a successful response, so a failed request retries the same page.
    private var page = 1
    // Told the total favorites count after each successful page. It is assigned only by
    // newInstance and is not stored in the arguments bundle.
    var callback:FavoritesPagerAdapter.CountListener ?= null

    companion object Factory {
        fun newInstance(listener: FavoritesPagerAdapter.CountListener?): MyFavoritesFragment {
            val args = Bundle()
            val fragment = MyFavoritesFragment()
            fragment.callback = listener
            fragment.arguments = args

            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.refreshable_recycler_view
    }

    override fun initViews() {
        activity?.let {
            adapter = MainTopicAdapter(activity,"搜索享物")

            recycler_view.adapter = adapter
            mEmptyLl.visibility = View.VISIBLE
            // Two vertical columns, with each cell padded by SpacingItemDecoration.
            recycler_view.layoutManager = MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recycler_view.addItemDecoration(SpacingItemDecoration())
            recycler_view.setHasFixedSize(true)
        }
        //下拉刷新
        refresh_layout.setOnRefreshListener {
            page = 1
            requestFavorites()
        }
        //上拉加载更多
        refresh_layout.setOnLoadMoreListener {
            // No reset here: this asks for whatever page the last successful response advanced to.
            requestFavorites()
        }
    }

    // Left empty because the first load comes from autoRefresh in onViewCreated.
    override fun loadData() {

    }


    private fun requestFavorites() {
        disposables.add(RemoteApi.ApiRepository.getMyFavoritesXiangWu(page).subscribe({
            val data = it
            // Bind first. bindItems reads page to choose between replacing and appending, and page
            // is only advanced later, in finishLoadMore.
            bindItems(data)
            if (page == 1) {
                //第一页没有数据，显示空布局
                if(data.list.isNullOrEmpty()){
                    mEmptyLl.visibility = View.VISIBLE
                }else{
                    mEmptyLl.visibility = View.GONE
                }
            } else {
                mEmptyLl.visibility = View.GONE
            }
            // A missing total is reported as 0, and the second argument is always null here.
            callback?.onCountChanged(data.total ?: 0, null)
            // A missing nextPage turns load-more off until a later response reports more pages.
            finishLoadMore(data.nextPage ?: false)
        }, { e ->
            showLoadFailed()
        }))
    }

    private fun bindItems(data: MyFavoritesWaterFallResp) {
        val dataList = mutableListOf<WaterFallData>()
        data.list.forEach {
            // Each entry, even a null one, becomes one WaterFallData that carries its assemEnum
            // and the item itself.
            WaterFallData(it?.assemEnum, it, "", "").let { data ->
                dataList.add(data)
            }
        }
        // Page 1 starts a fresh list; later pages go after the ones already shown.
        if (page == 1) {
            adapter = MainTopicAdapter(activity,"搜索享物")
            recycler_view.adapter = adapter
        }
        adapter?.addData(dataList)
    }



    private fun finishLoadMore(hasMore : Boolean) {
        // Example: page 1 succeeds, page becomes 2, and the next load-more requests page 2.
        ++page
        finishRefreshing()
        refresh_layout.setEnableLoadMore(hasMore)
    }

    private fun showLoadFailed() {
        Toast.makeText(requireActivity(), "获取失败", Toast.LENGTH_SHORT).show()
        finishRefreshing()
    }

    private fun finishRefreshing() {
        // The synthetic view reference is null once the view is gone, so a response or error that
        // arrives late must not touch it.
        if (refresh_layout != null) {
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadMore()
        }
    }

    override fun onOptionClick(itemData: ThemeItem, holder: RecyclerView.ViewHolder) {
        // A null topicId is passed as an empty string, and the last argument gives the dialog the
        // item's current follow state.
        val dialog = TopicActionDialog.newInstance(itemData.topicId?:"",itemData.get_user_id(),true,true,itemData.isFollowed())
        dialog.listener = (object :TopicActionDialog.ActionListener{
            override fun onFollowChanged(status: Int, msg: String?) {
                itemData.setFollowStatus(status)
                // Redraws only the row whose option was clicked, using the holder's position at
                // the time of the callback.
                adapter?.notifyItemChanged(holder.adapterPosition)
                msg?.let {
                    Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                }
            }

            override fun showMessage(msg: String) {
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                adapter?.notifyDataSetChanged()
            }

            override fun reportTopic(uid: String?) {
                ARouterAgent.build("/app/dislike")
                        .withString("type", "xiangwu")
                        .withString("topicId", itemData.topicId)
                        .navigation()
            }
        })

        dialog.show(childFragmentManager,"report")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With zero delay the refresh starts at once, which runs the refresh listener and so loads
        // page 1.
        refresh_layout.autoRefresh(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class SpacingItemDecoration:RecyclerView.ItemDecoration(){
        /**
         * Every cell gets 9 on top and 9 / 2 = 4.5 on each side, so two neighbouring columns end
         * up 9 apart. The bottom stays 0 because the next row's top supplies that gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect?.top = getDdp(9)
            outRect?.left = getDdp(9.toDouble() / 2)
            outRect?.right = getDdp(9.toDouble() / 2)
            outRect?.bottom = 0
        }

    }
}
