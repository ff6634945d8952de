/*
 * Shows the user's bids in two tabs. Each tab header is inflated from a shared item layout, and
 * each tab owns a MyBidListFragment that is created the first time the tab is shown. Clicking a
 * header restyles every header and swaps the visible fragment in one transaction. Tab counters
 * come from OrderBidTotalBean events on EventBus, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.list.MyBidListFragment
import com.rendator.android.netdata.order.bid.OrderBidTotalBean
import kotlinx.android.synthetic.main.activity_order_bid_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/app/order_bid_list")
class OrderBidListActivity : BaseActivity() {

    /**
     * The two lists are parallel: index i gives both the tab title and the bid order type for that
     * tab's fragment, so they must keep the same length and order.
     */
    companion object {
        private val tabTitles = arrayListOf("竞拍中", "竞拍失败")
        private val bidOrderTypes = arrayListOf<Int>(0, 1)
    }

    /**
     * @description 标签标题-fragment实例
     */
    private val fragments = hashMapOf<String, MyBidListFragment>()


    override fun getContentViewId(): Int {
        return R.layout.activity_order_bid_list
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我的竞拍")
    }

    override fun initData() {

    }

    override fun findViews() {
        initTabs()
    }

    /**
     * Clearing first keeps repeated calls from duplicating headers, and each click listener
     * captures its own index. The final selectTab(0) makes sure a fragment is shown at start.
     */
    private fun initTabs() {
        mTabContainerView.removeAllViews()
        (0..tabTitles.size - 1).forEach { index ->
            val tabItemView = LayoutInflater.from(this)
                    .inflate(R.layout.common_tab_item, mTabContainerView, false)
            val titleTv = tabItemView.findViewById<TextView>(R.id.tabTitleTv)
            titleTv.text = tabTitles[index]
            mTabContainerView.addView(tabItemView)
            tabItemView.setOnClickListener { selectTab(index) }
        }
        selectTab(0)
    }

    /**
     * Returns without touching views or fragments when no header exists yet or the position is out
     * of range. INVISIBLE rather than GONE keeps the underline's space, so headers don't shift
     * when the selection moves.
     */
    private fun selectTab(position: Int) {
        val childCount = mTabContainerView.childCount
        if (childCount <= 0) {
            return
        }

        if (position >= childCount) {
            return
        }

        (0..childCount - 1).forEach { index ->
            val childAt = mTabContainerView.getChildAt(index)
            val titleTv = childAt.findViewById<TextView>(R.id.tabTitleTv)
            val countTv = childAt.findViewById<TextView>(R.id.tabCountTv)
            val line = childAt.findViewById<View>(R.id.tabSelectLine)
            if (position == index) {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                line.visibility = View.VISIBLE
            } else {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorCommonGrey))
                line.visibility = View.INVISIBLE
            }
        }
        showFragment(position)
    }

    /**
     * Header index maps to a counter field: 0 shows onBid and 1 shows outBid, so onBid 3 and
     * outBid 5 display "3" and "5". Any header past index 1 keeps its old text.
     */
    private fun setTabCounts(bean: OrderBidTotalBean) {
        val childCount = mTabContainerView.childCount
        if (childCount <= 0) {
            return
        }
        (0..childCount - 1).forEach { index ->
            val childAt = mTabContainerView.getChildAt(index)
            val countTv = childAt.findViewById<TextView>(R.id.tabCountTv)
            if (index == 0) {
                //进行中
                countTv.text = bean.onBid.toString()
            }
            if (index == 1) {
                //已结束
                countTv.text = bean.outBid.toString()
            }
        }
    }

    private fun showFragment(position: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        this.hideAllFragments(transaction)
        // Fragments are cached under the tab title, so switching back reuses the existing list. On
        // a first visit a new fragment is added with the tab's bid type and tagged by the title.
        val fragment = fragments[tabTitles[position]]
        if (fragment == null || transaction.show(fragment) == null) {
            val newInstance = MyBidListFragment.newInstance(bidOrderTypes[position])
            fragments[tabTitles[position]] = newInstance
            transaction.add(R.id.container, newInstance, tabTitles[position])
        }

        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though such a change may not be restored.
        transaction.commitAllowingStateLoss()
    }

    private fun hideAllFragments(transaction: FragmentTransaction) {
        for (key in this.fragments.keys) {
            // The !! holds because each key comes from the map itself.
            transaction.hide(this.fragments[key]!!)
        }
    }

    override fun setViewsValue() {
    }


    /**
     * EventBus's default POSTING mode runs this on the poster's thread, and it updates views
     * directly.
     */
    @Subscribe
    fun updateTabCount(bean: OrderBidTotalBean) {
        setTabCounts(bean)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
