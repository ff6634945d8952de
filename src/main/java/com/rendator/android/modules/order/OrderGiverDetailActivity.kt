/*
 * Shows the detail screen for one order. A pull-to-refresh load fetches the order and stores its
 * parts in fields. It maps the numeric status to a text status, then binds the header style, the
 * order and express sections, the sender and receiver addresses, and the bottom buttons listed by
 * the server. The text status in orderStatus drives most branches and also decides which
 * OrderReloadEvent posts make this screen reload. Cancel, tracking-number entry and review each
 * send their own request, then post reload events. A countdown timer for automatic receipt
 * confirmation outlives single loads and is stopped on each restart and on destroy.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.modules.order.giver.CancelReasonDialog
import com.rendator.android.modules.order.giver.ExpressNoDialog
import com.rendator.android.modules.order.giver.TradeIntentionDialog
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.netdata.order.ExpressInfoBean
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.netdata.order.OrderDetailStyle
import com.rendator.android.netdata.order.OrderInfoBean
import com.rendator.android.netdata.order.UserAddressInfo
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.req.CancelOrderReq
import com.rendator.android.network.req.OrderReviewReq
import com.rendator.android.ui.CircleImageView
import com.rendator.android.ui.CustomHeader
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.TimerUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.data.model.info.PageInfo
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import com.rendator.trade.data.TopicApi
import com.rendator.trade.data.waterfall.WaterFallFactory

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert

import java.text.SimpleDateFormat
import java.util.ArrayList

@Route(path = "/app/giver_order_detail")
class OrderGiverDetailActivity : OrderDetailBaseActivity() {

    /**
     * Starts as the route's status extra, but updateStatus overwrites it on every load with unpay,
     * undelivery, delivery or done.
     */
    @JvmField
    @Autowired(name = "status")
    var orderStatus: String = ""

    /**
     * Identifies the order in every request this screen sends and in the feedback route.
     */
    @JvmField
    @Autowired(name = "order_id")
    var orderId: String = ""

    @JvmField
    @Autowired(name = "topic_id")
    var topicId: String = ""

    /**
     * A new adapter is created each time a done order is bound, and loadRecommend fills it.
     */
    private var adapter: TopicWaterFallAdapter? = null
    /**
     * These caches are replaced together on each successful load. The bind methods and click
     * handlers read them later.
     */
    private var orderInfo: OrderInfoBean? = null
    private var expressInfo: ExpressInfoBean? = null
    private var orderDetail: OrderDetailBean? = null
    private var giverUserInfo: UserAddressInfo? = null
    private var takerUserInfo: UserAddressInfo? = null
    /**
     * Kept once created, so a code scanned in onActivityResult is filled into the same dialog
     * instance.
     */
    private var codeScanDialog: ExpressNoDialog? = null
    /**
     * At most one timer is live: startCountdown stops the old one before replacing it, and
     * onDestroy stops the last.
     */
    private var countdownTimer: TimerUtil? = null

    /**
     * Fixed at 1, so loadRecommend always asks for the first page and always clears the list
     * before adding.
     */
    val pageIndex = 1

    /**
     * Links the scanner started from the express dialog to its result in onActivityResult.
     */
    private val requestCode = 1002

    /**
     * A grid that never scrolls vertically on its own, leaving scrolling to whatever contains the
     * list.
     */
    inner class CustomGridLayoutManager(context: Context,
                                        spanCount: Int) : GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * Installs the detail toolbar with back and feedback handlers. updateStatus decides later
     * whether the feedback item is visible.
     */
    override fun initTitleBar() {
        createToolbar(R.layout.custom_order_giver_detail_toolbar, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(viewId: Int) {
                when (viewId) {
                    R.id.back -> finish()
                    R.id.feedback -> {
                        ARouterAgent
                            .build("/app/order_feedback")
                            .withString("order_id", orderId)
                            .navigation()
                    }
                }
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(R.id.feedback)
        // Initial header background. bindOrderStyle may repaint it with a server color once the
        // order loads.
        findViewById<CustomHeader>(R.id.mRefreshHeader).setBackgroundResource(R.drawable.support_bg_main_index)
    }

    override fun findViews() {
        // Every refresh gesture, and the autoRefresh in setViewsValue, ends up in loadOrderDetail.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadOrderDetail()
            }
        })
    }

    override fun setViewsValue() {
        // Starts the first load by running the refresh animation, which fires the listener set in
        // findViews.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    /**
     * Fetches the order, stores its parts in fields and binds every section. Both the success path
     * and the error path end the refresh animation.
     */
    private fun loadOrderDetail() {
        val disposable = OrderService.getOrderDetail(orderId)
            .subscribe(Consumer<OrderDetailBean> { bean ->
                val expressInfo = bean.expressInfo
                val orderInfo: OrderInfoBean? = bean.orderInfo
                // Fields are stored before any binding, because the bind methods read orderInfo,
                // orderDetail and expressInfo and not only their arguments.
                this@OrderGiverDetailActivity.orderDetail = bean
                this@OrderGiverDetailActivity.expressInfo = expressInfo
                this@OrderGiverDetailActivity.orderInfo = orderInfo
                this@OrderGiverDetailActivity.takerUserInfo = bean.takerUserInfo
                this@OrderGiverDetailActivity.giverUserInfo = bean.giverUserInfo
                // Must run first, because the bind calls below branch on orderStatus. A missing
                // orderInfo gives -100, which maps to done.
                updateStatus(orderInfo?.order_status ?: -100)
                orderInfo?.let { info -> bindOrderInfo(info) }
                // Skipped when the order has no express info, which leaves those views as the
                // layout or a previous load set them.
                expressInfo?.let { it -> bindExpressStatus(it) }

                // 取货码处理
                if (!TextUtils.isEmpty(bean.pickupCode)) {
                    findViewById<TextView>(R.id.wantTimeTv).text = bean.wantTime
                    findViewById<TextView>(R.id.wantTimeTv).visibility = View.VISIBLE
                    val code = bean.pickupCode ?: ""
                    val text = "取件码：" + code + " (快递上门前请勿提供)\n" + "菜鸟裹裹上门取件"
                    val style = SpannableString(text)
                    // Only the code is colored. With code 1234, the text starts with a
                    // four-character label, so indexOf gives 4 and the span covers 4 to 8.
                    style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSquash)),
                        text.indexOf(code), text.indexOf(code) + code.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.pickupCodeTv).text = style
                    findViewById<TextView>(R.id.pickupCodeTv).visibility = View.VISIBLE
                }

                // Runs after the status branches, so a server header style repaints backgrounds
                // set there, such as the delay header for undelivery.
                bindOrderStyle(bean.orderStyle)
                bindGiverInfo()
                // Rebuilt on each load from the style's button list.
                bindButtons(bean)
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    Toast.makeText(this@OrderGiverDetailActivity, msg, Toast.LENGTH_SHORT).show()
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
            })
        // Kept with the screen's other subscriptions.
        disposables.add(disposable)
    }

    /**
     * Maps the numeric order status to the text status. Every value other than 0, 1 or 2,
     * negatives included, becomes done.
     */
    private fun updateStatus(status: Int) {
        when (status) {
            0 -> { orderStatus = "unpay"; }
            1 -> { orderStatus = "undelivery"; }
            2 -> { orderStatus = "delivery"; }
            else -> { orderStatus =  "done" }
        }
        // Shows feedback for every status except unpay. Nothing here hides it again if a later
        // load returns unpay.
        if (!TextUtils.isEmpty(orderStatus) && orderStatus != "unpay") {
            toolbar?.setItemVisible(R.id.feedback, true)
        }
    }

    /**
     * Loads the first page of recommendations, for done orders only, and replaces the adapter's
     * contents with it.
     */
    private fun loadRecommend() {
        if (orderStatus != "done") return
        val observable = ApiClient.getService(TopicApi::class.java).getWaterFall(pageIndex, "topicView")
        addDisposable(ApiClient.call(observable, ApiSubscriber(object : ApiCallback<ApiResponse<PageInfo<JsonArray>>> {
            override fun onSuccess(data: ApiResponse<PageInfo<JsonArray>>) {
                // Ends both the refresh and load-more animations before the list is filled.
                finishRefresh()
                val factory = WaterFallFactory()
                // Converts the page's JSON array into the items added to the adapter.
                val dataList = factory.convert(data.data.data)
                if (pageIndex == 1) {
                    adapter?.mData?.clear()
                }
                adapter?.addData(dataList)
            }

            override fun onFailure(error: ResponseError) {
                // A failure only shows a toast, and the list keeps whatever it held.
                val errorText = error.message.toString()
                Toast.makeText(this@OrderGiverDetailActivity, errorText, Toast.LENGTH_SHORT).show()
            }

        })))
    }

    /**
     * Shows or hides the express, flower-count and notice views by text status and express status,
     * then labels the express type. It runs after bindOrderInfo, so its visibility changes win.
     */
    private fun bindExpressStatus(bean: ExpressInfoBean) {
        when (orderStatus) {
            "delivery" -> {
                when (bean.express_status) {
                    // In delivery, express status 4 hides the confirm-time line that bindOrderInfo
                    // may just have shown. It shows the notice in place of the express block.
                    4 -> {
                        findViewById<TextView>(R.id.mExpressConfirmTimeTv).visibility = View.GONE
                        findViewById<TextView>(R.id.mOrderNoticeTv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mOrderNoticeTv).text = "线下交易请注意人和财产安全哦~"
                        findViewById<RelativeLayout>(R.id.mOrderExpressView).visibility = View.GONE
                    }
                    else -> {
                        bindExpressNumber()
                    }
                }
            }
            "done" -> {
                when {
                    // For these negative order statuses only the express type label is set. The
                    // early return skips the express-number block and the final bindExpressType
                    // call, which is why that call is made here.
                    orderInfo?.order_status == -1
                            || orderInfo?.order_status == -2
                            || orderInfo?.order_status == -6
                            || orderInfo?.order_status == -7
                            || orderInfo?.order_status == -10 -> {
                        findViewById<LinearLayout>(R.id.mFlowerView).visibility = View.GONE
                        bindExpressType(bean)
                        return
                    }
                    else -> {
                        // Other done orders show the order price in the flower view, and the cases
                        // below set it again.
                        findViewById<LinearLayout>(R.id.mFlowerView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mFlowerCountTv).text = orderInfo?.order_price?.toString()
                    }
                }

                // Status 4 hides the express block. Status 3 and every other value show the
                // tracking number, and of those the express block is visible only for status 1.
                when (bean.express_status) {
                    4 -> {
                        findViewById<LinearLayout>(R.id.mFlowerView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mFlowerCountTv).text = orderInfo?.order_price?.toString()
                        findViewById<RelativeLayout>(R.id.mOrderExpressView).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.mFlowerView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mFlowerCountTv).text = orderInfo?.order_price?.toString()
                        orderInfo?.let {
                            if (it.isApplyPostage != 0) {
                                findViewById<TextView>(R.id.mApplyForOrderFee).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.mApplyForOrderFee).visibility = View.GONE
                            }
                        }
                        bindExpressNumber()
                    }
                    else -> {
                        if (bean.express_status == 1) {
                            findViewById<RelativeLayout>(R.id.mOrderExpressView).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.mOrderExpressView).visibility = View.GONE
                        }
                        findViewById<LinearLayout>(R.id.mFlowerView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mFlowerCountTv).text = orderInfo?.order_price?.toString()
                        bindExpressNumber()
                    }
                }
            }
            "undelivery" -> {
                when (bean.express_status) {
                    -1 -> {
                        // Express status -1 swaps in a toolbar whose handler reacts only to back.
                        // It also switches the header to the delay background and the fail icon.
                        createToolbar(R.layout.custom_red_toolbar, object : ICustomToolbarOnClick {
                            override fun customToolbarOnClick(viewId: Int) {
                                if (viewId == R.id.back) {
                                    finish()
                                }
                            }
                        })
                        toolbar?.setItemOnClick(R.id.back)
                        findViewById<CustomHeader>(R.id.mRefreshHeader).setBackgroundResource(R.drawable.review_topic_delay_bg)
                        findViewById<LinearLayout>(R.id.mHeadView).setBackgroundResource(R.drawable.review_topic_delay_bg)
                        findViewById<ImageView>(R.id.mReviewIcon).setImageResource(R.drawable.order_fail)
                    }
                    0 -> {
                        when {
                            // Delivery type 2 takes precedence and shows nothing extra. Otherwise
                            // the express view appears only when there is no pickup code, because
                            // loadOrderDetail shows the pickup-code text in that case.
                            bean.delivery_type == 2 -> {
                                // 自行寄件
                            }
                            TextUtils.isEmpty(orderDetail?.pickupCode) -> {
                                when {
                                    // Company code 1 gets the labelled appointment time, and any
                                    // other code shows the raw want time.
                                    bean.company_code != 1 -> {
                                        // 普通快递
                                        findViewById<LinearLayout>(R.id.mExpressView).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.mWantTimeTv).text = bean.want_time
                                        findViewById<TextView>(R.id.mShunFengNoticeTv).visibility = View.GONE
                                    }
                                    else -> {
                                        // 顺丰快递
                                        findViewById<LinearLayout>(R.id.mExpressView).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.mWantTimeTv).text = "预约时间：" + bean.want_time
                                        findViewById<TextView>(R.id.mShunFengNoticeTv).text = "平台快递采用顺丰到付，邮费由对方支付，您不需要支付。"
                                        findViewById<TextView>(R.id.mShunFengNoticeTv).visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for every text status except the done cases that return early.
        bindExpressType(bean)
    }

    /**
     * Delivery type 2 wins over the company code. Company code 1 gives one label, and every other
     * code gives the general label.
     */
    private fun bindExpressType(bean: ExpressInfoBean) {
        when {
            bean.delivery_type == 2 -> {
                findViewById<TextView>(R.id.mOrderExpressTypeTv).text = "自行寄件"
            }
            bean.company_code == 1 -> {
                findViewById<TextView>(R.id.mOrderExpressTypeTv).text = "顺丰快递"
            }
            else -> {
                findViewById<TextView>(R.id.mOrderExpressTypeTv).text = "普通快递"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderInfo(bean: OrderInfoBean) {
        // Only delivery and unpay change views here. Other statuses go straight to the shared
        // topic and order sections.
        when (orderStatus) {
            "delivery" -> {
                orderDetail?.let {
                    // A zero or negative countdown hides the line. Otherwise the text is drawn at
                    // once, before the first tick, and the timer keeps it current.
                    val countdown = it.countdownReceive
                    if (countdown <= 0L) {
                        findViewById<TextView>(R.id.mExpressConfirmTimeTv).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.mExpressConfirmTimeTv).visibility = View.VISIBLE
                        showCountdownText(countdown)
                        startCountdown(countdown)
                    }
                }
            }
            "unpay" -> {
                findViewById<TextView>(R.id.mOrderNoticeTv).visibility = View.GONE
                findViewById<TextView>(R.id.mOrderNoticeTv).text = "线下交易可选同城自提，同城自提必须和领取人沟通。"
            }
        }

        // 话题信息
        Glide.with(this)
            .load(bean.topic_attach)
            .into(findViewById<CircleImageView>(R.id.mAvatar))
        findViewById<TextView>(R.id.mTopicTitle).text = bean.topic_title
        findViewById<TextView>(R.id.mTopicDesc).text = bean.topic_abstract
        findViewById<TextView>(R.id.mTopicFlower).text = bean.order_price.toString()

        // 订单信息
        val sf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // order_ctime is in seconds and becomes milliseconds for the formatter. A null time
        // formats as 0, the epoch, in the device's time zone.
        val ctime = sf.format((bean.order_ctime ?: 0).toLong() * 1000)
        findViewById<TextView>(R.id.mOrderTimeTv).text = ctime
        findViewById<TextView>(R.id.mOrderNumTv).text = bean.order_id.toString()
        findViewById<TextView>(R.id.mCopyTv).setOnClickListener {
            // Copies the displayed text, so the clipboard matches what the user sees.
            Utils.copyText(this, findViewById<TextView>(R.id.mOrderNumTv).text.toString())
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
        }
        findViewById<LinearLayout>(R.id.mContactView).setOnClickListener(ContactClickListener)
        findViewById<LinearLayout>(R.id.mChatView).setOnClickListener {
            orderInfo?.user_id.toString()
        }

        // The layout manager and adapter are recreated on each done load. The decoration count
        // check keeps refreshes from stacking grid spacing.
        if (orderStatus == "done") {
            loadRecommend() // 推荐
            findViewById<LinearLayout>(R.id.mCommondView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = CustomGridLayoutManager(this, 2)
            if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpaceDecoration())
            }
            adapter = TopicWaterFallAdapter(this, ArrayList())
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        // 评价
        if (orderInfo?.order_status == 4) {
            // The review area appears only for numeric order status 4. A missing reviewStatus
            // counts as 0, so the review button shows and opens the evaluation dialog.
            findViewById<FrameLayout>(R.id.mFlReview).visibility = View.VISIBLE
            val reviewStatus = orderInfo?.reviewStatus ?: 0
            if (reviewStatus < 1) {
                findViewById<TextView>(R.id.mTvReview).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvReviewDesc).visibility = View.GONE
                findViewById<TextView>(R.id.mTvReview).setOnClickListener { onEvaluateOrder() }
            } else {
                // Values 1 to 3 pick a fixed description in showReviewDesc.
                showReviewDesc(orderInfo?.reviewStatus)
            }
        } else {
            findViewById<FrameLayout>(R.id.mFlReview).visibility = View.GONE
        }

        // 备注
        if (TextUtils.isEmpty(orderInfo?.orderRemark)) {
            // Null and empty remarks both hide the remark row.
            findViewById<RelativeLayout>(R.id.mOrderRemarkView).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.mOrderRemarkView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mOrderRemarkText).text = orderInfo?.orderRemark
        }
    }

    /**
     * 发件人信息
     */
    private fun bindGiverInfo() {
        // Does nothing without express info. The receiver block is shown only when a receiver name
        // exists, and neither block is hidden again here.
        expressInfo?.let {
            findViewById<RelativeLayout>(R.id.mLlGiver).visibility = View.VISIBLE
            findViewById<View>(R.id.addressLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.giverUserTv).text = "寄件人：" + it.from_realname + "  " + it.from_cell
            findViewById<TextView>(R.id.giverAddressTv).text = it.from_address
            findViewById<TextView>(R.id.giverAddressCopyTv).setOnClickListener {
                // The copied text joins the displayed name line and address with three spaces. The
                // toast appears only when copyText reports success.
                val result = findViewById<TextView>(R.id.giverUserTv).text.toString() + "   " + findViewById<TextView>(R.id.giverAddressTv).text.toString()

                if (Utils.copyText(this, result) ) {
                    Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show()
                }
            }

            if (!it.to_realname.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.mLlTaker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.takerUserTv).text = "收件人：" + it.to_realname + "  " + it.to_cell
                findViewById<TextView>(R.id.takerAddressTv).text = it.to_address
                findViewById<TextView>(R.id.takerAddressCopyTv).setOnClickListener {
                    val result = findViewById<TextView>(R.id.takerUserTv).text.toString() + "   " + findViewById<TextView>(R.id.takerAddressTv).text.toString()

                    if (Utils.copyText(this, result)) {
                        Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 绑定快递单号
     */
    private fun bindExpressNumber() {
        findViewById<RelativeLayout>(R.id.mExpressNumView).visibility = View.VISIBLE
        // A null tracking number shows as empty, and every # is removed, so SF#12#3 displays and
        // copies as SF123.
        var trackingNo = orderInfo?.order_deliveryno ?: ""
        if (trackingNo.contains("#")) {
            trackingNo = trackingNo.replace("#", "")
        }
        findViewById<TextView>(R.id.mExpressNumTv).text = trackingNo
        findViewById<TextView>(R.id.mExpressCopyTv).setOnClickListener {
            Utils.copyText(this, findViewById<TextView>(R.id.mExpressNumTv).text.toString())
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stopping the previous timer first keeps repeated refreshes from leaving two timers writing
     * to the same text view.
     */
    private fun startCountdown(length: Long) {
        countdownTimer?.stop()
        countdownTimer = TimerUtil()
        countdownTimer?.let {
            it.setIsCountdown(true)
            it.setCountdownLength(length)
            it.setListener(object : TimerUtil.OnTimerListener {
                override fun onTimerTick(remaining: Long) {
                    showCountdownText(remaining)
                }

            })
            it.start()
        }
    }

    private fun showCountdownText(remaining: Long) {
        // The first three strings from getDHMDate fill the day, hour and minute slots of the
        // template, and each span colors one of them.
        val dhmDate = Utils.getDHMDate(remaining)
        val time = String.format("%s天%s小时%s分钟后，系统将会自动确认收货", dhmDate[0], dhmDate[1], dhmDate[2])
        val builder = SpannableStringBuilder(time)
        // Offsets follow the template. The day starts at 0, the hour comes after the one-character
        // day unit, and the minute comes after the two-character hour unit. With 2, 5 and 30, the
        // colored ranges are 0–1, 2–3 and 5–7.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme))
            , 0, dhmDate[0].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme))
            , dhmDate[0].length + 1, dhmDate[0].length + 1 + dhmDate[1].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme))
            , dhmDate[0].length + 3 + dhmDate[1].length
            , dhmDate[0].length + 3 + dhmDate[1].length + dhmDate[2].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.mExpressConfirmTimeTv).text = builder
    }

    /**
     * 订单的样式
     */
    private fun bindOrderStyle(style: OrderDetailStyle?) {
        // One try covers all styling. Color.parseColor throws on a missing or malformed color, and
        // the catch then skips every later style step.
        try {
            val rl = findViewById<LinearLayout>(R.id.order_status_ll)
            val headerTv = findViewById<TextView>(R.id.order_status_header_tv)
            val headerTvExtra = findViewById<TextView>(R.id.order_status_header_extra_tv)

            // The header style colors the header, the refresh header and the toolbar alike, and
            // replaces the status texts and icon.
            style?.orderHeaderStyleNew?.let {oHS ->
                findViewById<LinearLayout>(R.id.mHeadView)
                    .setBackgroundColor(Color.parseColor(oHS.backgroundColor))
                findViewById<CustomHeader>(R.id.mRefreshHeader)
                    .setBackgroundColor(Color.parseColor(oHS.backgroundColor))
                toolbar?.setToolbarBackgroundColor(Color.parseColor(oHS.backgroundColor))
                if (oHS.headerTxt != null) {
                    findViewById<TextView>(R.id.mOrderStatusTv).text = oHS.headerTxt?.desc
                    findViewById<TextView>(R.id.mOrderStatusTv).setTextColor(
                        Color.parseColor(style.orderHeaderStyleNew?.headerTxt?.color))
                }
                if (oHS.headerExtraTxt != null) {
                    findViewById<TextView>(R.id.mOrderStatusDetailTv).text = oHS.headerExtraTxt?.desc
                    findViewById<TextView>(R.id.mOrderStatusDetailTv).setTextColor(
                        Color.parseColor(style.orderHeaderStyleNew?.headerExtraTxt?.color))
                }
                Glide.with(this).load(style.orderHeaderStyleNew?.imgIcon).into(findViewById<ImageView>(R.id.mReviewIcon))
            }

            // The status strip is shown only when this style exists, and it is not hidden again on
            // later loads.
            style?.orderStatusStyle?.let { osStyle ->
                rl.visibility = View.VISIBLE
                rl.setBackgroundColor(Color.parseColor(osStyle.backgroundColor))

                if (osStyle.headerTxt != null) {
                    headerTv.text = osStyle.headerTxt?.desc
                    headerTv.setTextColor(Color.parseColor(osStyle.headerTxt?.color))
                }
                if (osStyle.headerExtraTxt != null) {
                    headerTvExtra.text = osStyle.headerExtraTxt?.desc
                    headerTvExtra.setTextColor(Color.parseColor(osStyle.headerExtraTxt?.color))
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 底部按钮设置
     */
    private fun bindButtons(bean: OrderDetailBean) {
        val style = bean.orderStyle
        // Clearing first keeps refreshes from adding a second set of buttons. A null button list
        // leaves the bar empty.
        findViewById<LinearLayout>(R.id.mBottomView).removeAllViews()
        style?.buttonList?.let {
            for (buttonBean in it) {
                // Inflated without a parent, so the view gets layout params only when addView
                // generates defaults. That is why the weight loop runs after the views are added.
                val view = LayoutInflater.from(this).inflate(R.layout.order_detail_bottom_common_button, null) as TextView
                view.text = buttonBean.buttonTxt.desc
                // A bad text or background color is ignored for that button alone, and the
                // layout's default color stays.
                try {
                    view.setTextColor(Color.parseColor(buttonBean.buttonTxt.color))
                } catch (e: Exception) {
                }
                try {
                    view.setBackgroundColor(Color.parseColor(buttonBean.backgroundColor))
                } catch (e: Exception) {
                }
                view.setOnClickListener(ActionButtonListener(buttonBean, this, style, bean))
                findViewById<LinearLayout>(R.id.mBottomView).addView(view)
            }
            if (findViewById<LinearLayout>(R.id.mBottomView).childCount > 0) {
                // Weight 1 with zero width splits the bar evenly at full height. For example,
                // three buttons get a third each.
                for (i in 0..(findViewById<LinearLayout>(R.id.mBottomView).childCount-1)) {
                    val childView = findViewById<LinearLayout>(R.id.mBottomView).getChildAt(i)
                    val params = childView.layoutParams as LinearLayout.LayoutParams
                    params.weight = 1F
                    params.width = 0
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT
                    childView.layoutParams = params
                }
            }
        }
    }

    /**
     * Hides the review button and shows the description. A value outside 1 to 3 leaves the
     * description's previous text.
     */
    private fun showReviewDesc(reviewStatus: Int?) {
        findViewById<TextView>(R.id.mTvReview).visibility = View.GONE
        findViewById<TextView>(R.id.mTvReviewDesc).visibility = View.VISIBLE
        when (reviewStatus) {
            1 -> {
                findViewById<TextView>(R.id.mTvReviewDesc).text = "已评价：不愿意继续与Ta互送好物"
            }
            2 -> {
                findViewById<TextView>(R.id.mTvReviewDesc).text = "已评价：与Ta互送好物一切随缘"
            }
            3 -> {
                findViewById<TextView>(R.id.mTvReviewDesc).text = "已评价：愿意继续与Ta互送好物"
            }
        }
    }


    /**
     * The chosen reason and forced flag go straight to requestCancel, which still asks for
     * confirmation.
     */
    private fun showCancelDialog() {
        CancelReasonDialog.create().setListener(object : CancelReasonDialog.CancelReasonListener {
            override fun onReasonSubmitted(isForced: Boolean, reason: String) {
                requestCancel(isForced, reason)
            }
        }).show(supportFragmentManager, "cancel_order")
    }

    /**
     * Asks for confirmation, then sends the cancel request. The request carries the order id, the
     * literal giver, 1 or 0 for forced, and the reason.
     */
    fun requestCancel(isForced: Boolean, reason: String) {
        // The progress dialog is built up front but shown only after the user confirms.
        val progressDialog = ProgressDialogHelper.createProgressDialog(this,
            "提示", "处理中", false)
        alert {
            title = "提示"
            message = "您确定要取消订单么？"
            positiveButton("确定") {
                it.dismiss()
                progressDialog.show()
                val flag = if (isForced) 1 else 0
                val req = CancelOrderReq(orderId, "giver", flag, reason)
                val disposable = OrderService.cancelOrder(req)
                    .subscribe(Consumer<Any> {
                            Toast.makeText(this@OrderGiverDetailActivity, "申请成功", Toast.LENGTH_SHORT).show()
                            progressDialog.dismiss()
                            // Lists for the current text status are told to reload, then the
                            // screen closes.
                            EventBus.getDefault().post(OrderReloadEvent(orderStatus, 1))
                            finish()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                progressDialog.dismiss()
                                Toast.makeText(this@OrderGiverDetailActivity, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                disposables?.add(disposable)
            }
            negativeButton("取消", DismissListener)
        }.show()
    }

    /**
     * After a delete, lists showing this status reload and the screen closes. Otherwise it makes
     * the same refresh-layout call as setViewsValue.
     */
    override fun onOrderChanged(deleted: Boolean) {
        if (deleted) {
            EventBus.getDefault().post(OrderReloadEvent(orderStatus, 1))
            finish()
        } else {
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
    }

    @Subscribe
    fun reload(eventOrder: OrderReloadEvent) {
        // Only events with the current text status and args 1 reload this screen. orderStatus
        // changes with each load, so the type that matches can change too.
        if (eventOrder.type == orderStatus && eventOrder.args == 1) {
            loadOrderDetail()
        }
    }



    override fun onCreate(bundle: Bundle?) {
        // Registered before super.onCreate, so the subscriber is in place before the base setup
        // runs.
        EventBus.getDefault().register(this)
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Stopping the timer keeps ticks from writing into a destroyed screen.
        countdownTimer?.stop()
        super.onDestroy()
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, intent: Intent?) {
        super.onActivityResult(reqCode, resCode, intent)
        // The extra is cast to String. A missing or non-string value throws, and the catch leaves
        // the dialog unchanged.
        if (reqCode == requestCode) {
            // 扫描二维码/条码回传
            try {
                val code = intent?.extras?.get("data") as String
                codeScanDialog?.fillCode(code)
            } catch (e: Exception) {
            }
        }
    }

    override fun getRequestTag(): String {
        return "512"
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_giver_detail
    }

    override fun initData() { }

    override fun onSelfPickUp() { }

    override fun onSelfMailing() {
        // Built once and reused, so onActivityResult can fill the scanned code into the dialog
        // being shown.
        if (codeScanDialog == null) {
            codeScanDialog = ExpressNoDialog()
                .setListener(object : ExpressNoDialog.ExpressNoListener {
                    override fun onScanClicked() {
                        // Camera permission is requested before the scanner opens. The scanned
                        // code comes back through onActivityResult under requestCode.
                        requestPermissionsWithListener(PermissionConstant.CAMERA, object : PermissionListener {
                            override fun onGranted() {
                                ARouterAgent.build("/app/capture_code").navigation(this@OrderGiverDetailActivity, requestCode)
                            }

                            override fun onDenied() {
                                Toast.makeText(this@OrderGiverDetailActivity, "您拒绝了授予权限", Toast.LENGTH_SHORT).show()
                            }

                            override fun onNeedNotice(permission: String) {

                            }
                        })
                    }

                    override fun onConfirmed(code: String) {
                        sendExpressNo(code)
                    }

                })
        }
        Logger.i("click-----post")

        codeScanDialog?.show(supportFragmentManager, "express")
    }

    /**
     * 填快递单号
     */
    private fun sendExpressNo(code: String) {
        // Submits the entered tracking number. On success only the undelivery, delivery and all
        // lists are told to reload, and this screen is not refreshed directly.
        showProgressDialog()
        val disposable = ApiRepository.updateOrderStatus(orderId, code, 2, "")
            .subscribe(Consumer<Any> {
                dismissProgressDialog()
                Toast.makeText(this, "快递单号已提交成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(OrderReloadEvent("undelivery"))
                EventBus.getDefault().post(OrderReloadEvent("delivery"))
                EventBus.getDefault().post(OrderReloadEvent("all"))
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    dismissProgressDialog()
                    Toast.makeText(this@OrderGiverDetailActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
        disposables?.add(disposable)
    }



    /**
     * Cancel goes through the reason dialog first.
     */
    override fun onCancelOrder() {
        showCancelDialog()
    }

    /**
     * On success the cached review status and its description update here without reloading the
     * order, and the done and all lists are told to reload.
     */
    override fun onEvaluateOrder() {
        TradeIntentionDialog()
            .setListener(object : TradeIntentionDialog.IntentionListener {
                override fun onIntentionSelected(intention: Int) {
                    val disposable = ApiRepository.submitOrderReview(OrderReviewReq(orderId, intention))
                        .subscribe(Consumer<Any> {
                            orderInfo?.reviewStatus = intention
                            showReviewDesc(intention)
                            EventBus.getDefault().post(OrderReloadEvent("done"))
                            EventBus.getDefault().post(OrderReloadEvent("all"))
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                Toast.makeText(this@OrderGiverDetailActivity, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                    disposables?.add(disposable)
                }
            }).show(supportFragmentManager, "comment")
    }

    /**
     * Ends both the refresh and load-more animations, and is called after recommendations load.
     */
    private fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
    }
}
