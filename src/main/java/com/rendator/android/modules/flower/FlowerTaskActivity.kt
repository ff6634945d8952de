/*
 * A screen with a titled bar that hosts FlowerTaskFragment in its container, adding the fragment
 * only once.
 */
package com.rendator.android.modules.flower

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.home.flowertask.FlowerTaskFragment

@Route(path = "/app/flower_task")
class FlowerTaskActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_flower
    }

    override fun findViews() {
    }

    override fun initTitleBar() {
        showLineTitleBar("红花")
    }

    override fun setViewsValue() {
        // A fragment restored under the "flower" tag after recreation is reused, so a second copy
        // is never stacked in the container.
        if (supportFragmentManager.findFragmentByTag("flower") != null) return
        val fragment = FlowerTaskFragment()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, fragment, "flower")
            commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    private var loaded: Boolean? = false
}
