/*
 * Shows the help center screen, which ARouter can open by the SUPPORT_HELP_CENTER path. initView
 * prepares the layout's RecyclerView through RvUtils and then attaches a HelpCenterAdapter to it.
 * The listener and data hooks do nothing.
 */
package com.rendator.support.modules.helper.helpcenter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route

import com.rendator.common.base.BaseActivity
import com.rendator.common.view.recyclerview.RvUtils
import com.rendator.support.R
import com.rendator.support.constants.map.ARouterPathMap

@Route(path = ARouterPathMap.SUPPORT_HELP_CENTER)
class HelpCenterActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.support_activity_help_center
    }

    override fun initView(savedInstanceState: Bundle?) {
        RvUtils.wrapLinearRecyclerView(findViewById<RecyclerView>(R.id.recycler))
        findViewById<RecyclerView>(R.id.recycler).adapter = HelpCenterAdapter()
    }

    override fun initListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

}
