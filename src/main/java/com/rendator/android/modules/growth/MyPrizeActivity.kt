/*
 * Lists the user's prizes taken from sharing-go orders, with pull-to-refresh and an empty-state
 * view. The presenter loads orders on open and on each refresh, then calls back
 * showSharingGoOrders. That method keeps only orders with certain topic ids and swaps them into
 * the list the adapter holds. createPresenter must return a SharingGoOrdersPresenter, because both
 * load calls cast presenterAs() to that type.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.growth.adapters.MyPrizeAdapter
import com.rendator.android.modules.growth.contract.SharingGoOrdersContract
import com.rendator.android.modules.growth.presenter.SharingGoOrdersPresenter
import com.rendator.android.netdata.sharinggo.SharingGoOrdersResp
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil

import kotlinx.android.synthetic.main.activity_my_prize.*

@Route(path = "/app/my_prize")
class MyPrizeActivity : MVPActivity<BasePresenter2<*>>(), SharingGoOrdersContract.View2 {

    // The adapter keeps a reference to this same list, so it is changed in place, never
    // reassigned.
    private val items = ArrayList<SharingGoOrdersResp>()

    override fun createPresenter(): BasePresenter2<*> = newOrdersPresenter()


    override fun getContentViewId() = R.layout.activity_my_prize

    override fun initTitleBar() {
        showWhiteTitleBar("我的奖品")
    }

    override fun findViews() {
        mRv.layoutManager = LinearLayoutManager(this)
        mRv.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, 2, 0, 0))
        mRv.adapter = MyPrizeAdapter(this, items)

        mSmartRefreshLayout.setOnRefreshListener { (presenterAs() as SharingGoOrdersPresenter).loadSharingGoOrders() }
    }

    override fun setViewsValue() {
        (presenterAs() as SharingGoOrdersPresenter).loadSharingGoOrders()
    }

    fun newOrdersPresenter(): SharingGoOrdersPresenter = SharingGoOrdersPresenter(this, disposables)

    override fun showSharingGoOrders(orders: List<SharingGoOrdersResp>) {
        // Stops the refresh indicator whether the load came from a pull or from setViewsValue.
        mSmartRefreshLayout.finishRefresh()
        items.clear()
        // Clearing first replaces the rows instead of appending, so repeated refreshes never
        // duplicate entries.
        items.addAll(filterByTopic(orders))
        mRv.adapter?.notifyDataSetChanged()
        // An empty result, including one where every order was filtered out, shows mLlEmpty.
        if (items.size > 0) {
            mLlEmpty.visibility = View.GONE
        } else {
            mLlEmpty.visibility = View.VISIBLE
        }
    }

    // Keeps input order. Example: orders with topic ids 673024, 1 and 673012 give a two-item list;
    // an id not in the string is dropped.
    fun filterByTopic(list: List<SharingGoOrdersResp>): List<SharingGoOrdersResp> {
        val result = ArrayList<SharingGoOrdersResp>()
        // only orders whose topic id is in this list are kept
        for (resp in list) {
            if ("673027,673024,673016,673012".split(",").contains(resp.topicId)) {
                result.add(resp)
            }
        }
        return result
    }

}
