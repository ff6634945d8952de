/*
 * Shows a screen titled "我的拼团" with a white title bar and a vertical list backed by a new
 * MineGroupBuyAdapter. initData and findViews do nothing, so the list shows whatever that adapter
 * provides when it is constructed.
 */
package com.rendator.android.modules.groupbuy

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v7.widget.LinearLayoutManager

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.groupbuy.adapter.MineGroupBuyAdapter

import kotlinx.android.synthetic.main.activity_my_group_buy.*

@Route(path = "/app/my_group_buy")
class GroupBuyMineActivity: BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_my_group_buy

    override fun findViews() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我的拼团")
    }

    override fun initData() {
    }

    override fun setViewsValue() {
        recycler_view.apply {
            adapter = MineGroupBuyAdapter()
            layoutManager = LinearLayoutManager(this@GroupBuyMineActivity)
        }
    }
}
