/*
 * Base class for paged theme lists in a RecyclerView. Subclasses pass each fetched ThemePage to
 * showThemePage. On the first call it builds the GardenAdapter. After that it replaces or appends
 * items, depending on page. It also updates hasMore and page. The scroll listener set up in
 * initViews reads both values to decide when to call loadData for the next page. A companion flag
 * backed by XSPUtils shows a guide popup once and then clears the stored value.
 */
package com.rendator.android.modules.garden.discovery

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.GardenAdapter
import com.rendator.android.modules.garden.adapter.holder.ThemeItemViewHolder
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.common.utils.xutils.XSPUtils
import kotlinx.android.synthetic.main.fragment_sub_discovery.view.*
import org.jetbrains.anko.dip

abstract class DiscoveryFragment :BaseFragment2(), ThemeItemViewHolder.OptionClickListener {
    companion object {

        /**
         * This is read when the companion is first used, with true as the fallback. It is shared
         * by all subclasses and instances.
         */
        var guideShown =
            XSPUtils.getBoolean("guide_social_sponsor", true)
    }

    protected var adapter: GardenAdapter? = null

    var hasMore = true//是否有更多
        private set


    var page = 1 //页码

    /**
     * 展示请求到的数据
     */
    open fun showThemePage(themePage: ThemePage, gardenId: String) {
        //如果当前adapter对象不为空则不需要新建创建adapter对象
        adapter?.also {
            // When page is 1, this is the first page or a refresh, so the list is replaced. Any
            // later page is appended.
            if (page == 1) {
                it.setList(themePage.list)
            } else {
                it.addList(themePage.list)
            }
        } ?: kotlin.run {
            activity?.also {
                // Only GardenFeedFragment passes the "304" code and the gardenId. Other subclasses
                // pass null for both.
                adapter = if (this@DiscoveryFragment is GardenFeedFragment) {
                    GardenAdapter(it, this@DiscoveryFragment, false, "304", gardenId, activity?.supportFragmentManager, disposables)
                } else {
                    GardenAdapter(it, this@DiscoveryFragment, false, null, null, activity?.supportFragmentManager, disposables)
                }
                requireView().recyclerView.adapter = adapter
                requireView().recyclerView.layoutManager = LinearLayoutManager(it)

                //设置间距
                val spaceItemDecoration = SpaceItemDecorationUtil.getSpaceItemDecoration(0, it.dip(10), 0, 0)
                // The decoration is added only when the adapter is first created, so the 10dp top
                // spacing does not stack up on each page.
                requireView().recyclerView.addItemDecoration(spaceItemDecoration)

                adapter?.setList(themePage.list)
            }
        }

        //是否有更多数据都交由这儿确定
        hasMore = (themePage.list?.size ?: 0) >= 10
        // The code assumes pages of 10. A page of 7 items sets hasMore to false and stops further
        // loads, and a null list counts as 0. The next page is pageNum + 1, so pageNum 3 gives 4
        // and a null pageNum gives 1.
        adapter?.setHasMore(hasMore)

        //提供下一页的页码
        page = (themePage.pageNum ?: 0) + 1
    }

    /**
     * 设置监听事件，主要用来加载下一页
     */
    override fun initViews() {

        requireView().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once a short page has cleared hasMore, neither the guide nor further loading can
                // be triggered.
                if (!hasMore) return


                val layoutManager = recyclerView?.layoutManager
                val manager = layoutManager as? LinearLayoutManager
                val itemCount = recyclerView?.adapter?.itemCount
                val lastVisibleItemPosition = manager?.findLastVisibleItemPosition()
                val childCount = recyclerView?.childCount
                val firstCompletelyVisibleItemPosition = manager?.findFirstCompletelyVisibleItemPosition()

                // The guide appears only when scrolling stops with the first item fully visible.
                // The flag is then cleared both in memory and in storage.
                if (guideShown && firstCompletelyVisibleItemPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showGuidePopup(
                        recyclerView!!.findViewById(com.rendator.xiangkan.R.id.action1_container)
                    )
                    guideShown = false
                    XSPUtils.put("guide_social_sponsor", false)
                }


                // Loading starts when scrolling stops with the last visible position within two of
                // the end. For example, with 10 items a last visible position of 8 loads. The
                // childCount check stops an empty list, where the last position is -1, from
                // loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition ?: 0) >= (itemCount ?: 0) - 2 && (childCount ?: 0) > 0) {
                    loadData()
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_sub_discovery

    protected var loading = false//是否正在加载中

    /**
     * The 160x60dp image is anchored below the view, shifted 30dp left and 5dp up. Tapping it
     * dismisses the popup.
     */
    private fun showGuidePopup(view: View) {
        val imageView = ImageView(activity)
        imageView.setImageResource(R.drawable.guidence_social_sponsor)
        val width = requireActivity().dip(160)
        val height = requireActivity().dip(60)
        val popupWindow =
            PopupWindow(imageView, width, height, false)
        imageView.setOnClickListener {
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        popupWindow.animationStyle = R.style.create_video_PopupWindow_anim_style
        popupWindow.showAsDropDown(view, -requireActivity().dip(30), -requireActivity().dip(5))

        // These settings are changed after the popup is shown, so update() applies them to the
        // popup on screen.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        popupWindow.update()
    }

}
