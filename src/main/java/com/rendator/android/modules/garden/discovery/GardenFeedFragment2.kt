/*
 * Shows a discovery screen with a two-column grid of banner hashtags above a paged topic feed,
 * both reloaded by pull-to-refresh. loadData fetches the banners, resets currentPage to 1, then
 * calls loadTopicFeed. Each feed response goes through renderPage, which builds the feed adapter
 * on first use and otherwise replaces or appends items, then moves currentPage past the page
 * returned. Load-more calls loadTopicFeed alone, so it requests whatever page the last render left
 * in currentPage. An item's option button opens an action dialog whose callbacks update or remove
 * that same item in place.
 */
package com.rendator.android.modules.garden.discovery

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.GardenAdapter
import com.rendator.android.modules.garden.adapter.holder.ThemeItemViewHolder
import com.rendator.android.modules.home.adapter.BannerHashTagAdapter
import com.rendator.android.modules.topic.cutflower.TopicActionDialog
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.common.utils.xutils.XSPUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.fragment_new_sub_discovery.*
import org.jetbrains.anko.dip

class GardenFeedFragment2 : BaseFragment2(), ThemeItemViewHolder.OptionClickListener {

    companion object {
        fun newInstance(): GardenFeedFragment2 {
            return GardenFeedFragment2()
        }

        /**
         * Read once when the companion object is initialised, and true when the key is absent.
         */
        private var guideSocialSponsor = XSPUtils.getBoolean("guide_social_sponsor", true)
    }

    /**
     * An item without a topic id is passed to the dialog as an empty string. The callbacks below
     * capture this item and holder, so each change targets the row that was tapped.
     */
    override fun onOptionClick(item: ThemeItem, holder: RecyclerView.ViewHolder) {
        val dialog = TopicActionDialog.newInstance(item.topicId?:"", item.get_user_id(), true, true, item.isFollowed())
        dialog.listener = (object: TopicActionDialog.ActionListener {
            override fun onFollowChanged(status: Int, message: String?) {
                Toast.makeText(requireActivity(), message?:"关注成功！", Toast.LENGTH_SHORT).show()
                item.setFollowStatus(status)
                // adapterPosition is read when the callback fires, not when the dialog opened, so
                // it follows the row if the list has shifted in between.
                gardenAdapter?.notifyItemChanged(holder.adapterPosition)

            }

            override fun showMessage(msg: String) {
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                gardenAdapter?.run {
                    // Removes the item from the adapter's list and redraws the whole list rather
                    // than a single position.
                    items?.remove(item)
                    notifyDataSetChanged()
                }
            }

            override fun reportTopic(reason: String?) {
                // The reason argument is not forwarded; only the type and the topic id reach the
                // dislike screen.
                ARouterAgent.build("/app/dislike")
                        .withString("type", "topic")
                        .withString("topicId", item.topicId)
                        .navigation()
            }
        })
        dialog.show(childFragmentManager, "report")
    }

    protected var gardenAdapter: GardenAdapter? = null
    /**
     * Next page to request. A value of 1 makes the next response replace the list; any higher
     * value makes it append.
     */
    private var currentPage = 1
    /**
     * Lazy, so activity!! is evaluated only on first access from initViews, when the fragment is
     * attached.
     */
    val bannerAdapter: BannerHashTagAdapter by lazy { BannerHashTagAdapter(activity!!) }

    fun renderPage(themePage: ThemePage, gardenId: String = "0") {
        gardenAdapter?.run {
            // Checked before currentPage is advanced at the end of this method, so it reflects the
            // page that was just requested.
            if (currentPage == 1) {
                replaceData(themePage.list)
            } else {
                appendData(themePage.list)
            }
        } ?: kotlin.run {
            activity?.let {
                // Two constructor parameters in between keep their default values
                gardenAdapter = GardenAdapter(it, this, false, fragmentManager = activity?.supportFragmentManager, disposables = disposables)
                // Because this branch runs once per adapter, the spacing decoration is added only
                // once.
                recyclerView.apply {
                    isNestedScrollingEnabled = false
                    isFocusable = false

                    addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, requireActivity().dip(10), 0, 0))
                    adapter = gardenAdapter
                    layoutManager = LinearLayoutManager(it)
                }
                // The first response always replaces, whatever currentPage was.
                gardenAdapter?.replaceData(themePage.list)
            }
        }

        // A response with pageNum 3 sets currentPage to 4. A missing pageNum gives 1, so the next
        // load-more asks for page 1 again and replaces the list.
        currentPage = (themePage.pageNum ?: 0) + 1
    }

    override fun initViews() {
        refresh_layout.apply {
            setOnRefreshListener {
                loadData()
            }
            // Load-more does not reset currentPage, unlike refresh.
            setOnLoadMoreListener { loadTopicFeed() }
        }
        more_text.run {
            setOnClickListener {
                ARouterAgent.build("/app/topic_square").navigation()
                StatAgent.logEvent(
                        "app_discovery_top",
                        BundleBuilder.newBuilder().put("see_more", true).build()
                )
            }
        }
        recommend_recycler_view.apply {
            isNestedScrollingEnabled = false
            isFocusable = false
            adapter = bannerAdapter
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Even positions form the left column and odd positions the right. Position 0
                    // gets 10dp left and 5dp right, and position 1 gets 5dp left and 10dp right.
                    // That gives 10dp outer margins and a 10dp gap between columns (5 + 5).
                    val position = parent?.getChildAdapterPosition(view) ?: 0
                    if (position % 2 == 1) {
                        outRect?.left = requireActivity().dip(5)
                        outRect?.right = requireActivity().dip(10)
                    } else {
                        outRect?.left = requireActivity().dip(10)
                        outRect?.right = requireActivity().dip(5)
                    }
                    outRect?.top = requireActivity().dip(5)
                    outRect?.bottom = requireActivity().dip(5)
                }
            })
        }
    }

    override fun loadData() {
        // The banner and feed requests run in parallel. Whichever returns first stops the refresh
        // indicator.
        SCommonModel.getBannerHashTags().subscribe({
            finishRefreshing()
            bannerAdapter.setItems(it)
        }, {
            finishRefreshing()
            Toast.makeText(requireActivity(), it.message?:"网络错误", Toast.LENGTH_SHORT).show()
            refresh_layout.finishRefresh()
        }).run { disposables.add(this) }

        currentPage = 1
        loadTopicFeed()
    }

    private fun loadTopicFeed() {
        SCommonModel.topicFeed(currentPage).subscribe({
            finishRefreshing()
            renderPage(it)
            refresh_layout.apply {
                // A null nextPage turns load-more off.
                setEnableLoadMore(it.nextPage?:false)
            }
        }, {
            finishRefreshing()
            Toast.makeText(requireActivity(), it.message ?: "网络错误", Toast.LENGTH_SHORT).show()

        }).run { disposables.add(this) }
    }

    /**
     * Stops both indicators, since either a refresh or a load-more may have started the request.
     */
    private fun finishRefreshing() {
        refresh_layout.apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_sub_discovery
    }
}
