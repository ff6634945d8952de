/*
 * Shows the detail screen for a received order. A pull on the refresh layout asks the presenter to
 * load the order, and showDetail then fills the list adapter, rebuilds the bottom buttons from the
 * server-sent style, tints the toolbar and refresh header, and sets whether the feedback item is
 * visible. Each bottom button passes its action and the loaded bean to handleOrderStatus. The
 * cancel, self-pickup and review calls keep their subscriptions in the shared disposables, and
 * some of their success paths post OrderReloadEvent, which this screen also listens for in order
 * to refresh itself. onCreate registers with EventBus, and onDestroy unregisters it and stops the
 * adapter's countdown timer.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rendator.android.R
import com.rendator.android.modules.order.adapter.OrderDetailAdapter
import com.rendator.android.modules.order.contract.OrderDetailContract
import com.rendator.android.modules.order.giver.TradeIntentionDialog
import com.rendator.android.modules.order.presenter.OrderDetailPresenter
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderModel
import com.rendator.android.network.model.SCommonModel
import com.rendator.android.network.req.CancelOrderReq
import com.rendator.android.network.req.OrderReviewReq
import com.rendator.android.network.req.OrderSelfPost
import com.rendator.android.ui.CustomHeader
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert

@Route(path = "/app/order_completion")
class OrderReceivedDetailActivity : OrderDetailBaseActivity(), OrderDetailContract.OrderDetailView {


    override fun onSelfMailing() {
    }

    /**
     * The presenter shares the request tag and disposables with the screen. It must be attached in
     * initData before any load can report back to showDetail or showError.
     */
    private val presenter = OrderDetailPresenter(mRequestTag, disposables)
    /**
     * Only showDetail sets this, so it stays null until the first load succeeds.
     */
    private var orderDetail: OrderDetailBean? = null
    private var orderId = ""
    private var requestCode = 1001
    private var adapter: OrderDetailAdapter? = null
    private var showCancelBtn: Boolean = false


    /**
     * Ends the refresh spinner first, so the refresh layout finishes even when the bean has no
     * style or order info.
     */
    override fun showDetail(dataBean: OrderDetailBean) {
        hideRefreshing()
        // A missing flag becomes false.
        showCancelBtn = dataBean.showCancelBtn ?: false
        orderDetail = dataBean
        orderDetail?.let {
            adapter?.setOrderDetail(it)
            populateBottomButtons(it)
            // An empty colour skips tinting. The try block catches Color.parseColor's
            // IllegalArgumentException on a malformed value such as "#12". Because both calls
            // share one try, a failure in the first call also leaves the header at its default
            // colour.
            val headerColor = it?.orderStyle?.orderHeaderStyleNew?.backgroundColor ?: ""
            if (!TextUtils.isEmpty(headerColor)) {
                try {
                    toolbar?.setToolbarBackgroundColor(Color.parseColor(headerColor))
                    (findViewById<View>(R.id.refresh_header) as CustomHeader).setBackgroundColor(Color.parseColor(headerColor))
                } catch (e: Exception) {
                }
            }
        }
        // Missing order info gives -1, which counts as nonzero. Only status 0 leaves the feedback
        // item's visibility as it was.
        val status = orderDetail?.orderInfo?.order_status ?: -1
        if (status != 0) {
            val isMerchantProduct = orderDetail?.orderInfo?.isMerchantProduct
            if (isMerchantProduct == true) {
                //实物产品暂时不显示联系客服
                toolbar?.setItemVisible(R.id.feedback, false)
            } else {
                toolbar?.setItemVisible(R.id.feedback, true)
            }
        }
    }

    fun onDataEmpty() {
    }

    override fun showError(message: String?) {
        hideRefreshing()
        // Appending "" turns a null message into the text "null" instead of failing.
        Toast.makeText(this, message + "", Toast.LENGTH_SHORT).show()
    }

    /**
     * Both the load-more state and the refresh state are finished, because one callback ends
     * whichever gesture started the load.
     */
    private fun hideRefreshing() {
        (findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        (findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout).finishRefresh()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_received_order_detail
    }

    override fun findViews() {

    }

    override fun initData() {
        presenter.attachView(this)
        orderId = intent.getStringExtra("order_id") // 订单号
        adapter = OrderDetailAdapter(this)
        (findViewById<View>(R.id.mRecyclerView) as RecyclerView).adapter = adapter
        (findViewById<View>(R.id.mRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout).autoRefresh(0)
    }

    override fun initTitleBar() {
        createToolbar(R.layout.custom_order_giver_detail_toolbar, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(itemId: Int) {
                when (itemId) {
                    R.id.back -> {
                        finish()
                    }
                    R.id.feedback -> {
                        ARouterAgent.build("/app/order_feedback").withString("order_id", orderId).navigation()
                    }
                }
            }

        })
        // Only ids registered here reach customToolbarOnClick.
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(R.id.feedback)
    }

    override fun setViewsValue() {

        (findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout).setOnRefreshListener { refreshlayout ->
            presenter.setPage(1)
            presenter.loadOrderDetail(orderId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        adapter?.countdownTimer?.stop()
    }

    /**
     * Any OrderReloadEvent reloads this screen, whatever its fields hold, and that includes events
     * the screen posts itself.
     */
    @Subscribe
    fun onEvent(event: OrderReloadEvent) {
        (findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout).autoRefresh()
    }

    private fun populateBottomButtons(bean: OrderDetailBean) {
        val style = bean.orderStyle
        (findViewById<View>(R.id.bottom_view) as LinearLayout).removeAllViews()
        if (style != null) {
            val buttonList = style.buttonList
            if (buttonList != null && buttonList.isNotEmpty()) {
                buttonList.forEach { btnBean ->
                    val btn = LayoutInflater.from(this).inflate(R.layout.order_detail_bottom_common_button, null) as TextView
                    btn.text = btnBean.buttonTxt.desc
                    try {
                        // A malformed colour leaves the text colour from the layout in place. The
                        // background colour below follows the same rule.
                        btn.setTextColor(Color.parseColor(btnBean.buttonTxt.color))
                    } catch (e: Exception) {
                    }
                    try {
                        btn.setBackgroundColor(Color.parseColor(btnBean.backgroundColor))
                    } catch (e: Exception) {
                    }
                    btn.setOnClickListener({
                        handleOrderStatus(btnBean.action, bean)
                    })
                    (findViewById<View>(R.id.bottom_view) as LinearLayout).addView(btn)

                }
                // Every button gets weight 1 and width 0, so they share the bar equally. For
                // example, three buttons each take a third of the width. The count check cannot
                // fail once the child count is above zero.
                if ((findViewById<View>(R.id.bottom_view) as LinearLayout).getChildCount() > 0) {
                    val count = (findViewById<View>(R.id.bottom_view) as LinearLayout).getChildCount() - 1
                    if (count >= 0) {
                        for (i in 0 .. count) {
                            val child = (findViewById<View>(R.id.bottom_view) as LinearLayout).getChildAt(i)
                            val p = child.layoutParams  as LinearLayout.LayoutParams
                            p.weight = 1f
                            p.width = 0
                            p.height = LinearLayout.LayoutParams.MATCH_PARENT
                            child.layoutParams = p
                        }
                    }
                }
            }
        }

    }

    /**
     * A deleted order closes the screen. Any other change reloads it through the refresh listener.
     */
    override fun onOrderChanged(deleted: Boolean) {
        if (deleted == true) {
            finish()
        } else {
            (findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout).autoRefresh()
        }
    }

    /**
     * The confirm button sends a cancel request with the role "taker". The other button only
     * closes the dialog.
     */
    override fun onCancelOrder() {
        alert {
            title = "取消订单"
            message = "亲亲，先联系赠送人再决定吧~\n宝贝独一无二，错过太可惜啦~"
            positiveButton("取消订单") { alert ->
                val orderId = orderDetail?.orderInfo?.order_id ?: ""
                val req = CancelOrderReq(orderId, "taker", 0, "")
                val disposable = OrderModel.setOrderStatus(req)
                        .subscribe({
                            Toast.makeText(this@OrderReceivedDetailActivity, "取消成功", Toast.LENGTH_SHORT).show()
                            // The event carries the previous status as text. A null status becomes
                            // "null".
                            EventBus.getDefault().post(OrderReloadEvent(orderDetail?.orderInfo?.order_status.toString(), 1))
                            alert.dismiss()
                            // On success the dialog is dismissed and the screen closes. On error
                            // only the dialog is dismissed, so the user stays on the detail.
                            finish()
                        }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        Toast.makeText(this@OrderReceivedDetailActivity, msg, Toast.LENGTH_SHORT).show()
                        alert.dismiss()
                    }
                })
                // The subscription is kept in the shared disposables so that it can be disposed
                // together with the screen's other requests.
                disposables.add(disposable)
            }
            negativeButton("联系赠送人", { it.dismiss() })

        }.show()
    }

    override fun onSelfPickUp() {
        // The request uses the order id from the intent, not the id in the loaded detail.
        val post = OrderSelfPost(orderId, "apply")
        val disposable = SCommonModel
                .orderSelfPost(post)
                .subscribe({
                    // the response needs no further handling
                    orderDetail
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        // Only failures reach the user. A success leaves the screen as it is, with
                        // no reload.
                        Toast.makeText(this@OrderReceivedDetailActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
        disposables.add(disposable)

    }

    /**
     * The dialog reports the chosen intention as an Int, and that value is submitted as the review
     * for this order.
     */
    override fun onEvaluateOrder() {
        TradeIntentionDialog()
            .setListener(object : TradeIntentionDialog.IntentionListener {
                override fun onIntentionSelected(intention: Int) {
                    val disposable = ApiRepository.submitOrderReview(OrderReviewReq(orderId, intention))
                        .subscribe({
                            // Two reload events are posted, and this screen's onEvent handles each
                            // one. A successful review can therefore start two auto refreshes
                            // here.
                            EventBus.getDefault().post(OrderReloadEvent("done"))
                            EventBus.getDefault().post(OrderReloadEvent("all"))
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                Toast.makeText(this@OrderReceivedDetailActivity, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                    disposables.add(disposable)
                }
            }).show(supportFragmentManager, "comment")
    }

}
