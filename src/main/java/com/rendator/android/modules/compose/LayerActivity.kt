/*
 * Shows a full-screen layer whose content is pushed down to a screen y position passed in as
 * transactionRawY. Both tapping iv_know and pressing Back finish the layer with RESULT_OK.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.basic.util.BarUtil
import com.rendator.common.basic.util.Utils
import kotlinx.android.synthetic.main.activity_layer.*

@Route(path = "/app/publish_layer")
class LayerActivity : BaseActivity() {
    companion object {}

    override fun initData() {

    }

    override fun initTitleBar() {
        UltimateBar.with(this)
                .statusDark(true)
                .create()
                .immersionBar()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_layer
    }

    override fun findViews() {

    }

    // Filled from the "transactionRawY" extra by LayerActivity$$ARouter$$Autowired
    @JvmField
    var transactionRawY: Int = 0

    override fun setViewsValue() {
        val rl_root_layout_params = rl_root.layoutParams
        // The root fills the window minus the status and action bars, so its own top sits just
        // below those bars.
        rl_root_layout_params.height = Utils.getWindowHeight(this) - BarUtil.getStatusBarHeight() - BarUtil.getActionBarHeight()
        rl_root.layoutParams = rl_root_layout_params

        val space_fill_layout_params = space_fill.layoutParams
        // The spacer is measured from that same top. For example, with transactionRawY 800, a
        // status bar of 60 and an action bar of 140, the spacer is 600 pixels high.
        space_fill_layout_params.height = transactionRawY - BarUtil.getStatusBarHeight() - BarUtil.getActionBarHeight()
        space_fill.layoutParams = space_fill_layout_params

        iv_know.setOnClickListener {
           finishWithResult()
        }
    }

    // Back goes through the same path, so the caller gets RESULT_OK rather than the default
    // canceled result.
    override fun onBackPressed() {
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
