/*
 * Shows four tabs over a ViewPager with one list fragment per tab. The strip and the pager stay in
 * step both ways: clicking a tab sets the pager's current item, and every page change calls
 * highlightTab. Per-status totals come in through EventBus as MineGiveTotalBean while the activity
 * sits between onCreate and onDestroy, and updateTabCounts writes them into the tab views by
 * position. tabIndex, which the Autowired injector reads from the intent, picks the starting page.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.adapter.OrderPagerAdapter
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.order.list.MyTopicListFragment
import com.rendator.android.modules.order.list.GiverOrderListFragment
import com.rendator.android.netdata.order.MineGiveTotalBean
import android.support.v4.content.ContextCompat
import kotlinx.android.synthetic.main.activity_mine_topics.*
import kotlinx.android.synthetic.main.common_tab_item.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

@Route(path = "/app/mine/give")
class MineTopicsActivity : BaseActivity() {

    @JvmField
    var pageType: String? = null
    @JvmField
    var tabIndex = 0
    /**
     * Passed unchanged to each GiverOrderListFragment.
     */
    @JvmField
    var cateIndex = 0
    private val fragmentCache = HashMap<String, BaseModuleFragment>()

    companion object {
        // Position i here must match page i in findViews and case i in updateTabCounts.
        private val titles =
            arrayListOf("赠送中", "待发货", "运送中", "已完成")
        // Pages 1 to 3 get keys 1 to 3. Page 0 uses MyTopicListFragment, which takes no key.
        private val statusKeys = arrayListOf("giving", "undelivery", "delivery", "done")
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_mine_topics
    }

    override fun initData() {

    }

    override fun initTitleBar() {
        showWhiteTitleBar("我送出的")
    }

    override fun findViews() {
        initTabs()
        // The page order matches titles, so tab 2 (index 2) shows the list built with "delivery".
        val fragments = arrayListOf<BaseModuleFragment>().apply {
            add(MyTopicListFragment.newInstance())
            add(GiverOrderListFragment.newInstance(statusKeys[1], cateIndex))
            add(GiverOrderListFragment.newInstance(statusKeys[2], cateIndex))
            add(GiverOrderListFragment.newInstance(statusKeys[3], cateIndex))
        }
        val pagerAdapter = OrderPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        // A limit of 4 on each side keeps all four fragments alive, so switching tabs does not
        // recreate them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                highlightTab(position)
            }
        })
        // The listener is already attached, so setting tabIndex 2 fires onPageSelected(2) and
        // moves the highlight away from tab 0.
        if (tabIndex != 0) {
            viewPager.currentItem = tabIndex
        }
    }

    private fun initTabs() {
        // Clearing first keeps a repeated call from adding a second set of tabs.
        mTabContainerView.removeAllViews()
        fragmentCache.clear()
        addTabViews()
        // Matches the pager's initial page 0.
        highlightTab(0)
    }

    private fun addTabViews() {
        for (index in 0..titles.size - 1) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.common_tab_item, mTabContainerView, false)
            tabView.tabTitleTv.text = titles[index]
            mTabContainerView.addView(tabView)

            // Each listener captures its own position, so the third tab always opens page 2.
            val tabPosition = index
            tabView.setOnClickListener {
                viewPager.currentItem = tabPosition
            }
        }

    }

    private fun highlightTab(selected: Int) {
        val childCount = mTabContainerView.childCount
        // Returns when called before any tab exists, or when the index is past the end; with 4
        // tabs, selected 4 leaves the highlight unchanged.
        if (childCount <= 0) {
            return
        }
        if (selected >= childCount) {
            return
        }
        for (index in 0..childCount - 1) {
            val tabView = mTabContainerView.getChildAt(index)
            val titleTv = tabView.findViewById(R.id.tabTitleTv) as TextView
            val countTv = tabView.findViewById(R.id.tabCountTv) as TextView
            val selectLine = tabView.findViewById(R.id.tabSelectLine) as View
            if (selected == index) {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                // INVISIBLE rather than GONE keeps the line's space, so tab heights don't shift.
                selectLine.visibility = View.VISIBLE
            } else {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                selectLine.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Maps by position: giving goes to tab 0 and done to tab 3. Any child past index 3 matches no
     * case and is left alone.
     */
    private fun updateTabCounts(bean: MineGiveTotalBean) {
        val childCount = mTabContainerView.childCount
        if (childCount <= 0) {
            return
        }
        for (index in 0..childCount - 1) {
            val tabView = mTabContainerView.getChildAt(index)
            val countTv = tabView.findViewById(R.id.tabCountTv) as TextView
            when (index) {
                0 -> countTv.text = "${bean.giving}"
                1 -> countTv.text = "${bean.undelivery}"
                2 -> countTv.text = "${bean.delivery}"
                3 -> countTv.text = "${bean.done}"
            }
        }
    }

    // Receives the per-status totals through EventBus
    @Subscribe
    fun updateTabCount(bean: MineGiveTotalBean) {
        updateTabCounts(bean)
    }

    override fun setViewsValue() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events posted before this point are not replayed, because the subscriber is not sticky.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery to the destroyed activity and lets EventBus drop its reference.
        EventBus.getDefault().unregister(this)
    }
}
