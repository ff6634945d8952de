/*
 * Forwards to a confirm-order screen chosen by which id arrived, then closes itself without
 * showing a layout of its own.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.modules.base.BaseActivity

@Route(path = "/app/confirm_order")
class RootConfirmOrderActivity : BaseActivity() {

    @JvmField
    var topicId: String? = null

    @JvmField
    var orderId: String? = null


    override fun getContentViewId(): Int {
        return -1
    }

    override fun initData() {
    }

    override fun findViews() {
    }

    override fun initTitleBar() {

    }

    override fun setViewsValue() {
        // orderId wins when both ids are set. With neither, nothing is navigated and the activity
        // just finishes; empty strings count as missing.
        if (!TextUtils.isEmpty(orderId)) {
            ARouter.getInstance()
                    .build("/app/confirm_next_order")
                    .withString("order_id", orderId)
                    .navigation()
        } else if (!TextUtils.isEmpty(topicId)) {
            ARouter.getInstance()
                    .build("/app/confirm_pre_order")
                    .withString("topic_id", topicId)
                    .navigation()
        }
        // Runs in every branch, so this activity never stays open behind the screen it forwards
        // to.
        finish()
    }
}
