/*
 * Shows a paged, pull-to-refresh list of theme items fetched from one of two remote lists chosen
 * by the "type" argument: 0 for the publish list, 1 for the collect list. initViews sets up the
 * adapter and the refresh and load-more callbacks, and both callbacks go through loadData. Each
 * result lands in onDataLoaded or showLoadFailed, which use the shared page counter to decide
 * whether to replace or append and which loading indicator to close. Each item's option button
 * opens an action dialog whose callbacks edit the adapter's data in place.
 */
package com.rendator.android.modules.garden.discovery

import org.jetbrains.anko.dip
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.GardenAdapter
import com.rendator.android.modules.garden.adapter.holder.ThemeItemViewHolder
import com.rendator.android.modules.topic.cutflower.TopicActionDialog
import com.rendator.android.netdata.theme.MyPostResp
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.network.RemoteApi
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.refreshable_recycler_view.*
import org.greenrobot.eventbus.EventBus

class MyPostListFragment : BaseFragment2(), ThemeItemViewHolder.OptionClickListener {

    /**
     * Read from the arguments in initViews. Any value other than 0 or 1 makes loadData send no
     * request, and the empty text then uses the publish wording.
     */
    private var type = 0
    private var adapter: GardenAdapter? = null
    /**
     * Next page to request. It moves forward only after a successful load, so a failed load asks
     * for the same page again.
     */
    private var page = 1
    override fun onOptionClick(itemData: ThemeItem, holder: RecyclerView.ViewHolder) {
        val dialog =
            TopicActionDialog.newInstance(
                itemData.topicId ?: "",
                itemData.get_user_id(),
                true,
                true,
                itemData.isFollowed()
            )
        // These callbacks capture itemData and holder from this click, so they act on the row that
        // opened the dialog.
        dialog.listener = object : TopicActionDialog.ActionListener {
            override fun onFollowChanged(followStatus: Int, message: String?) {
                itemData.setFollowStatus(followStatus)
                // Redraws only this row, at the holder's adapter position when the callback runs.
                adapter?.notifyItemChanged(holder.adapterPosition)
                if (message != null) {
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun showMessage(msg: String) {
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                // Takes the item out of the adapter's list and redraws the whole list, because no
                // removed position is worked out.
                adapter?.items?.remove(itemData)
                adapter?.notifyDataSetChanged()
            }

            // Opens the "/app/dislike" route for this topic. The reason argument is not passed on.
            override fun reportTopic(reason: String?) {
                ARouterAgent.build("/app/dislike")
                    .withString("type", "topic")
                    .withString("topicId", itemData.topicId)
                    .navigation()
            }
        }
        dialog.show(childFragmentManager, "report")

    }

    companion object {
        fun newInstance(type: Int): MyPostListFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = MyPostListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {

        // If there are no arguments, type falls back to 0, the publish list.
        type = arguments?.getInt("type") ?: 0
        activity?.apply {
            // The adapter is built only while an activity is present. If activity is null, the
            // adapter stays null and every adapter?. call below does nothing.
            adapter = GardenAdapter(
                this,
                this@MyPostListFragment,
                isSameCity = false,
                fragmentManager = this@MyPostListFragment.activity?.supportFragmentManager,
                disposables = disposables
            )
            recycler_view.adapter = adapter
            recycler_view.layoutManager = LinearLayoutManager(this)
            recycler_view.addItemDecoration(
                SpaceItemDecorationUtil.getSpaceItemDecoration(0, requireActivity().dip(10), 0, 0)
            )
        }

        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts from page 1, so onDataLoaded replaces the list instead of
                // appending to it.
                page = 1
                loadData()
            }
        })

        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more requests the current page value, which onDataLoaded has already moved
                // past the last page shown.
                loadData()
            }
        })
    }

    override fun loadData() {
        if (type == 0) {
            val disposable =
                RemoteApi.ApiRepository.getThemePublishList(page).subscribe({
                    onDataLoaded(it)

                }, {
                    showLoadFailed()
                })
            // Added to the base class's disposables, so this subscription lives as long as that
            // container.
            disposables.add(disposable)

        } else if (type == 1) {
            val disposable =
                RemoteApi.ApiRepository.getThemeCollectList(page).subscribe({
                    onDataLoaded(it)

                }, {
                    showLoadFailed()
                })
            disposables.add(disposable)

        }
    }

    /**
     * Reads the adapter's count after the change. A null adapter gives a null count, which does
     * not equal 0, so the empty text is hidden.
     */
    private fun updateEmptyView() {
        if (adapter?.itemCount == 0) {
            mEmptyTv.visibility = View.VISIBLE
            if (type == 1) {
                mEmptyTv.text = "还没有喜欢的动态.."
            } else {
                mEmptyTv.text = "当前还没有发布动态.."

            }
        } else {
            mEmptyTv.visibility = View.GONE
        }
    }

    /**
     * The page value picks the branch before it is incremented. After a refresh, page is 1, so the
     * list is replaced and page becomes 2. The next load more then fetches page 2, appends it and
     * moves page to 3.
     */
    private fun onDataLoaded(resp: MyPostResp) {
        if (page == 1) {
            adapter?.replaceData(resp.list)
            refresh_layout.finishRefresh()
        } else {
            adapter?.addData(resp.list)
            refresh_layout.finishLoadMore()
        }
        // Load more stays enabled only while the response's nextPage is true. A null nextPage is
        // treated as the last page.
        page++
        refresh_layout.setEnableLoadMore(resp.nextPage ?: false)
        updateEmptyView()
        // The whole response is posted on the default EventBus after the list is updated, so
        // subscribers get it for the first page and for later pages.
        EventBus.getDefault().post(resp)
    }

    private fun showLoadFailed() {
        Toast.makeText(requireActivity(), "获取失败", Toast.LENGTH_SHORT).show()
        // Page shows which indicator is running, because it is not advanced when a load fails.
        if (page == 1) {
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishLoadMore()
        }
        updateEmptyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.refreshable_recycler_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
