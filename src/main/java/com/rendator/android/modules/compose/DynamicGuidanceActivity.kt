/*
 * Shows a one-time guide for publishing. initData stores false under "first_publish_dynamic" as
 * soon as the screen initialises, so the flag is cleared even if the user leaves without tapping
 * btn, which simply closes the screen.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.utils.SPUtils
import kotlinx.android.synthetic.main.activity_dynamic_guidance.*

@Route(path = "/app/dynamic_guidance")
class DynamicGuidanceActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_dynamic_guidance
    }

    override fun initData() {
        SPUtils.getInstance().put("first_publish_dynamic",false)
    }

    override fun initTitleBar() {
        showWhiteTitleBar("初次发布引导")
    }

    override fun findViews() {

    }

    override fun setViewsValue() {
        btn.setOnClickListener {
            finish()
        }
    }

}
