/*
 * Shows the hot feed by placing a GardenFeedFragment2 in containerView under a custom toolbar,
 * whose back and search items report clicks to customToolbarOnClick.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.discovery.GardenFeedFragment2
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.support.thirdparty.arouter.ARouterAgent

@Route(path = "/app/hot_feed")
class HotFeedActivity:BaseActivity(),ICustomToolbarOnClick {
    override fun customToolbarOnClick(viewId: Int) {
        when (viewId) {
            R.id.back -> finish()
            com.rendator.xiangkan.R.id.searchView -> ARouterAgent.build("/app/search_index").withInt("index",2).navigation()
        }
    }

    override fun initData() {
    }

    override fun findViews() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_hot_feed
    }

    override fun initTitleBar() {
        createToolbar(R.layout.custom_hot_feed_toolbar,this)
        // Only ids registered here reach customToolbarOnClick.
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(com.rendator.xiangkan.R.id.searchView)
    }

    override fun setViewsValue() {
        var transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.containerView, GardenFeedFragment2.newInstance(), "hot_feed")
        // Lets the commit run even after the state has been saved, though the fragment may then
        // not be restored; each call adds another fragment tagged "hot_feed".
        transaction.commitAllowingStateLoss()

    }
}
