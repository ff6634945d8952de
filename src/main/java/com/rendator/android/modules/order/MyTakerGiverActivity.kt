/*
 * Shows two tabs, each backed by a MineTakerGiverFragment built with a status index, with the tab
 * strip and the ViewPager kept in step through clicks and onPageSelected. A custom toolbar sends
 * back and confirm clicks to customToolbarOnClick. A MineTakerGiverBean event supplies both tab
 * counts and the garden that confirm navigates to. Until the first event arrives, garden is null
 * and confirm does nothing.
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
import com.rendator.android.modules.order.adapter.TakerGiverPagerAdapter
import com.rendator.android.modules.order.list.MineTakerGiverFragment
import com.rendator.android.netdata.order.Garden
import com.rendator.android.netdata.order.MineTakerGiverBean
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.support.thirdparty.arouter.ARouterAgent
import android.support.v4.content.ContextCompat
import kotlinx.android.synthetic.main.activity_my_taker_giver.*
import kotlinx.android.synthetic.main.common_tab_item.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The Autowired injector fills tabIndex from the intent under this route.
 */
@Route(path = "/app/my_taker_giver")
class MyTakerGiverActivity : BaseActivity(), ICustomToolbarOnClick {

    /**
     * Only the value 1 changes the starting page, because initViewPager ignores 0 and anything at
     * or past the page count.
     */
    @JvmField
    var tabIndex = 0
    /**
     * Each event overwrites this with bean.garden, and confirm reads it when clicked.
     */
    private var garden: Garden? = null

    companion object {
        /**
         * Order must match the fragments in initViewPager and the counts in updateTabCounts: tab 0
         * shows giverTotal, tab 1 takeTotal.
         */
        private val titles = arrayListOf("我赠送的", "我申请的")
        /**
         * Passed to MineTakerGiverFragment.newInstance: page 0 gets 0 and page 1 gets 1.
         */
        private val statusIndexes = arrayListOf(0, 1)
    }

    /**
     * Only ids registered in initTitleBar arrive here. confirm comes from the
     * com.rendator.xiangkan resource package.
     */
    override fun customToolbarOnClick(id: Int) {
        // Any other id falls through the when and is ignored.
        when(id) {
           R.id.back -> {
                finish()
           }
            com.rendator.xiangkan.R.id.confirm -> {
                garden?.let {
                    // Hands the garden's path to ARouterAgent; nothing happens while garden is
                    // null.
                    ARouterAgent.navigateByPathCode(it.path)
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_my_taker_giver
    }

    override fun initData() {

    }

    override fun initTitleBar() {
        // Passing this makes the activity the handler that receives the ids registered below.
        createToolbar(R.layout.my_taker_giver_toolbar, this)
        // The safe calls skip registration when toolbar is null, and then neither button reaches
        // customToolbarOnClick.
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(com.rendator.xiangkan.R.id.confirm)
    }

    override fun findViews() {
        // Tabs must exist before the pager, so that a starting page set in initViewPager can
        // highlight its tab.
        initTabs()
        initViewPager()
    }

    private fun initTabs() {
        addTabViews()
        // Matches the pager's initial page 0.
        highlightTab(0)
    }

    private fun addTabViews() {
        // 0 until 2 yields positions 0 and 1, one per title.
        for (index in 0 until titles.size) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.common_tab_item, mTabContainerView, false)
            tabView.tabTitleTv.text = titles[index]
            mTabContainerView.addView(tabView)

            val tabPosition = index
            tabView.setOnClickListener {
                viewPager.currentItem = tabPosition
            }
        }
    }

    private fun initViewPager() {
        // The list order below makes page i match titles[i].
        val takerTerminated = MineTakerGiverFragment.newInstance(statusIndexes[0])//赠送
        val giverTerminated = MineTakerGiverFragment.newInstance(statusIndexes[1])//申请

        val fragments = arrayListOf(takerTerminated, giverTerminated)
        val pagerAdapter = TakerGiverPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        // No offscreenPageLimit is set. With two pages, the default limit of one keeps both
        // fragments alive.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                highlightTab(position)
            }
        })
        // tabIndex 1 moves to page 1, and onPageSelected then highlights tab 1. A value of 5 fails
        // the size check, so the pager stays on page 0.
        if (tabIndex != 0 && tabIndex < fragments.size) {
            viewPager.currentItem = tabIndex
        }
    }

    private fun highlightTab(selected: Int) {
        val childCount = mTabContainerView.childCount
        if (childCount <= 0) {
            return
        }
        // Returns when no tabs exist yet or when the index has no tab.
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
                selectLine.visibility = View.VISIBLE
            } else {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                // INVISIBLE keeps the line's space, so tab heights stay fixed.
                selectLine.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Tab 0 shows giverTotal and tab 1 shows takeTotal. Any further child matches no case.
     */
    private fun updateTabCounts(bean: MineTakerGiverBean) {
        val childCount = mTabContainerView.childCount
        if (childCount <= 0) {
            return
        }
        for (index in 0 until childCount) {
            val tabView = mTabContainerView.getChildAt(index)
            val countTv = tabView.findViewById(R.id.tabCountTv) as TextView
            when (index) {
                0 -> countTv.text = "${bean.giverTotal}"
                1 -> countTv.text = "${bean.takeTotal}"
            }
        }
    }

    // Receives the totals and the garden link through EventBus
    @Subscribe
    fun updateTabCount(bean: MineTakerGiverBean) {
        updateTabCounts(bean)
        // Stored after the counts are written, so a confirm click after this event uses this
        // event's garden.
        garden = bean.garden
    }

    override fun setViewsValue() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events posted before registration are not replayed, because the subscriber is not
        // sticky.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
