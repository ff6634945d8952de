/*
 * Lists the orders the user received in five tabs, each backed by an OrderListFragment that is
 * created on first selection and then cached. findViews inflates the tab headers and selects
 * tabIndex, and each header click calls selectTab, which recolors the headers and shows the
 * matching fragment. Order counts arrive as EventBus events and fill the header badges. Ten
 * seconds after setup, a request result triggers a notification check that may show a tip and turn
 * the review flag off; onDestroy turns it back on.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.common.FlagHolder
import com.rendator.android.common2.NotificationChecker
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.list.OrderListFragment
import com.rendator.android.netdata.PushPopupStateResp
import com.rendator.android.netdata.order.giver.OrderCountTotalBean
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PushPopupStateReq
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我领到的订单列表
 */
@Route(path = "/app/order_list")
class OrderTakerListActivity : BaseActivity() {

    /**
     * initTabs reads this, so it must be set before findViews runs. A value of 5 or more makes
     * selectTab return without showing any fragment.
     */
    @JvmField
    var tabIndex: Int = 0

    /**
     * Maps a tab key to its fragment. showFragment fills it and hideAllFragments hides every
     * entry, so each stored value must be non-null.
     */
    private val fragmentMap = HashMap<String, OrderListFragment>()

    companion object {

        // tabTitles and tabKeys are parallel by index, and updateTabCounts assumes the same order:
        // index 1 is title 待支付, key unpay and bean.unpay. Changing a tab means editing all three.
        private val tabTitles = arrayListOf("全部", "待支付", "待发出", "待收货", "已完成")
        private val tabKeys = arrayListOf("all", "unpay", "undelivery", "delivery", "done")
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_list
    }

    override fun initData() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我领到的")
        UltimateBar.with(this).statusDrawable(ColorDrawable(Color.WHITE)).statusDark(true).create().drawableBar()
    }

    override fun findViews() {
        initTabs()
    }

    override fun setViewsValue() {
        // Review is enabled on setup, disabled only when the notification tip appears, and enabled
        // again in onDestroy.
        OrderReviewHelper.setReviewEnabledAndNotify(true)
        ivTipsClose.setOnClickListener {
            rlTip.visibility = View.GONE
        }
        rlTip.setOnClickListener {
            // Opens the app's notification settings, passing the package and uid under several
            // extra keys. If startActivity throws, the stack trace is printed and FlagHolder stays
            // unchanged, because setEnabled runs after startActivity.
            try {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivity(intent)
                FlagHolder.setEnabled(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 10 秒后若通知未开启则显示开启通知的提示
        Observable.timer(10, TimeUnit.SECONDS)
                .flatMap(PushPopupRequestMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Runs on the main thread after observeOn. The response value is never read,
                    // so any emitted response only triggers this check, and the tip shows only
                    // when notifications are off.
                    !NotificationChecker.isNotificationEnabled(this@OrderTakerListActivity)
                }
                .subscribe({
                    rlTip.visibility = View.VISIBLE
                    OrderReviewHelper.setReviewEnabledAndNotify(false)
                }, EmptyErrorConsumer).run {
                    disposables.add(this)
                }
    }


    object PushPopupRequestMapper : Function<Long, Observable<PushPopupStateResp>> {
        override fun apply(t: Long): Observable<PushPopupStateResp> {
            return ApiRepository.getPushPopupState(PushPopupStateReq("order"))
        }
    }


    /**
     * Swallows timer and request errors so the subscription has an error handler; when the request
     * fails, no tip is shown.
     */
    object EmptyErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy; updateTabCount receives events only between the two
        // calls.
        EventBus.getDefault().register(this)
    }

    private fun initTabs() {
        mTabContainerView.removeAllViews()
        fragmentMap.clear()
        addTabViews()
        selectTab(tabIndex)
    }

    private fun addTabViews() {
        for (index in 0 until tabTitles.size) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.common_tab_item, mTabContainerView, false)
            val tabTitleTv = tabView.findViewById<TextView>(R.id.tabTitleTv)
            tabTitleTv.setText(tabTitles[index])
            mTabContainerView.addView(tabView)

            // Each listener captures its own loop index, so clicking the third header calls
            // selectTab(2).
            tabView.setOnClickListener { selectTab(index) }
        }
    }

    private fun selectTab(selectIndex: Int) {
        val count = mTabContainerView.childCount
        if (count <= 0 || selectIndex >= count) {
            return
        }

        for (index in 0 until mTabContainerView.childCount) {

            //设置颜色
            val childAt = mTabContainerView.getChildAt(index)
            val titleTv = childAt.findViewById<View>(R.id.tabTitleTv) as TextView
            val countTv = childAt.findViewById<View>(R.id.tabCountTv) as TextView
            val tabSelectLine = childAt.findViewById<View>(R.id.tabSelectLine) as View

            if (selectIndex == index) {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                tabSelectLine.visibility = View.VISIBLE
            } else {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
                countTv.setTextColor(ContextCompat.getColor(this, R.color.colorCommonGrey))
                tabSelectLine.visibility = View.INVISIBLE
            }
        }

        showFragment(selectIndex)
    }

    private fun updateTabCounts(bean: OrderCountTotalBean) {
        val count = mTabContainerView.childCount
        if (count <= 0) {
            return
        }

        for (index in 0 until mTabContainerView.childCount) {
            val childAt = mTabContainerView.getChildAt(index)
            val countTv = childAt.findViewById<View>(R.id.tabCountTv) as TextView

            if (index == 0) {
                countTv.text = "${bean.all}"
            }
            if (index == 1) {
                countTv.text = "${bean.unpay}"
            }
            if (index == 2) {
                countTv.text = "${bean.undelivery}"
            }
            if (index == 3) {
                countTv.text = "${bean.delivery}"
            }
            if (index == 4) {
                countTv.text = "${bean.done}"
            }
        }
    }

    private fun showFragment(selectIndex: Int) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()

        hideAllFragments(ft)

        // For selectIndex 2 the key is undelivery. A cached fragment is shown; otherwise a new one
        // is created with that key, cached, and added to container under the same tag.
        var fragment = fragmentMap[tabKeys[selectIndex]]
        if (fragment == null || ft.show(fragment) == null) {
            val factory = OrderListFragment.Factory
            fragment = factory.newInstance(tabKeys[selectIndex])
            fragmentMap[tabKeys[selectIndex]] = fragment
            ft.add(R.id.container, fragment, tabKeys[selectIndex])
        }

        // Allows the commit even after the activity state was saved, but this change may then be
        // lost on restore.
        ft.commitAllowingStateLoss()
    }

    private fun hideAllFragments(ft: FragmentTransaction) {
        val sets = fragmentMap.keys
        for (key in sets) {
            ft.hide(fragmentMap[key]!!)
        }
    }

    /**
     * EventBus calls this on the posting thread by default, and it updates views, so
     * OrderCountTotalBean events must be posted on the main thread.
     */
    @Subscribe
    fun updateTabCount(bean: OrderCountTotalBean) {
        updateTabCounts(bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Restores the review flag that the notification tip may have turned off.
        OrderReviewHelper.setReviewEnabledAndNotify(true)
    }

    override fun getRequestTag(): String {
        return "513"
    }

}
