/*
 * Shows the screen reached after an order succeeds. It has buttons that route to the order list or
 * the main screen, or share this screen's route, plus an optional review prompt. setViewsValue
 * wires the buttons and the prompt, and initTitleBar builds a custom toolbar whose back item
 * closes the activity. The three listeners are stateless singleton objects: they hold no reference
 * to the activity and only build routes by path.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.common2.MarketLauncher
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_order_success_for_new.*
import org.jetbrains.anko.textColor

@Route(path = "/app/order_success_for_new")
class OrderSuccessForNewActivity : BaseActivity() {

    @JvmField
    var orderId: String? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_order_success_for_new
    }

    override fun initData() {

    }

    override fun setViewsValue() {
        mTvOrder.setOnClickListener(OrderListClickListener)
        mTvHome.setOnClickListener(MainClickListener)
        share_btn.setOnClickListener(ShareClickListener)

        // The prompt call can return null. Only a non-null result is passed to disposables, keyed
        // by "orderSuccess" for this screen.
        val reviewPromptDisposable = MarketLauncher.showReviewPrompt("orderSuccess",this)
        if(reviewPromptDisposable != null)
            disposables.add(reviewPromptDisposable)
    }

    /**
     * Passes this activity's own route path to the share agent.
     */
    object ShareClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ShareAgent.build().share("/app/order_success_for_new")
        }
    }

    object MainClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ARouterAgent.build("/app/main").navigation()
        }
    }

    object OrderListClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ARouterAgent.build("/app/order_list").navigation()
        }
    }

    override fun findViews() {
    }

    override fun initTitleBar() {
        StatusBarUtil.lightMode(this)
        StatusBarUtil.setPaddingSmart(this,toolbar)
        // The callback reacts only to the back id, which finishes the activity; clicks on any
        // other toolbar item fall through the when and do nothing.
        createToolbar(R.layout.group_buy_toolbar,
                ICustomToolbarOnClick { id: Int ->
                    when (id) {
                        R.id.back -> {
                            finish()
                        }
                    }
                })

        toolbar?.setItemOnClick(R.id.back)

        toolbar?.setBackgroundRes(R.drawable.back, R.id.back)

        // Both lines use null-checked calls, so a missing toolbar or title view leaves the title
        // unchanged instead of throwing.
        toolbar?.findViewById<TextView>(R.id.title)?.setText("拾光集")
        toolbar?.findViewById<TextView>(R.id.title)?.let { it.textColor = Color.WHITE }

    }

}
