/*
 * Lets the user pay an order through Alipay or WeChat Pay, then moves on to the order success
 * page. ARouter fills the @JvmField order fields from the launch intent. findViews shows the cost
 * and a countdown, and on the pay tap it asks the presenter for a payment package for the checked
 * method. onZfbPayPackage runs the Alipay SDK on a worker thread and posts its result to
 * PayHandler. onWxPayPackage sends a WeChat request, and the outcome returns as a PaySuccessEvent
 * on EventBus. onPayResultReported logs the purchase, posts PayFinishEvent and finishes the
 * screen.
 */
package com.rendator.android.modules.payment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.rendator.android.R
import com.rendator.android.analytics.PayResult
import com.rendator.android.analytics.SensorsTracker
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.payment.contract.PayContract
import com.rendator.android.modules.payment.presenter.PayPresenter
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.netdata.order.ZfbPayPackageResp
import com.rendator.android.network.req.WxPayCallbackReq
import com.rendator.common.basic.util.Utils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.PayFinishEvent
import com.rendator.support.thirdparty.eventbus.event.PaySuccessEvent
import com.rendator.support.thirdparty.fabric.FabricAgent
import com.rendator.support.thirdparty.tencent.WXApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/pay_select")
class PayTypeSelectActivity : MVPActivity<PayContract.PayActions>(), PayContract.PayView {
    /**
     * Order creation time in seconds; updateCountdown compares it with
     * System.currentTimeMillis()/1000.
     */
    @JvmField
    var orderCtime: Int = 0

    @JvmField
    var topicId = ""

    @JvmField
    var price : Int = 0

    @JvmField
    var orderId = ""

    @JvmField
    var couponId: Int = 0

    @JvmField
    var userCell = ""

    @JvmField
    var userName = ""

    @JvmField
    var userAddress = ""

    @JvmField
    var remark = ""

    // Message.what values for the countdown tick and the Alipay result
    private val timerWhat = 1
    /**
     * Must differ from timerWhat so PayHandler can tell an Alipay result from a countdown tick.
     */
    private val alipayWhat = 0
    /**
     * Set by whichever payment package arrives, then sent back in the Alipay or WeChat callback.
     */
    private var outTradeNo = ""
    /**
     * Must be set by onWxPayPackage before onEvent handles a successful PaySuccessEvent, because
     * onEvent reads it.
     */
    lateinit var mPayPackageBean: WxPayPackageResp

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * activity.
     */
    inner class PayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when {
                msg.what == getAlipayWhat() -> {
                    // Wraps the map returned by PayTask.payV2; resultStatus() is read only after
                    // parse().
                    val pay = PayResult(msg.obj as Map<String, String>)
                    pay.parse()
                    val resultInfo = pay.resultStatus()
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Status "9000" is the success branch and reports the payment with the
                        // trade number saved in onZfbPayPackage.
                        presenter.zfbPayCallback(getOutTradeNo(), couponId)
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(this@PayTypeSelectActivity, "", Toast.LENGTH_SHORT).show()
                    }
                }
                // Each tick redraws the countdown, and updateCountdown queues the next tick. The
                // chain runs until onDestroy clears the queue.
                msg.what == getTimerWhat() -> //计时
                    runOnUiThread { updateCountdown() }
                else -> {
                }
            }
        }
    }

    private val payHandler = PayHandler()
    fun getAlipayWhat() = alipayWhat
    fun getTimerWhat() = timerWhat
    fun getOutTradeNo() = outTradeNo

    override fun createPresenter(): PayContract.PayActions {
        return PayPresenter(this, disposables)
    }

    override fun getContentViewId() = R.layout.activity_pay_type_select

    override fun initTitleBar() {
        showWhiteTitleBar("")
    }

    override fun setViewsValue() {
    }

    override fun findViews() {
        // Alipay is preselected, so the pay tap goes to Alipay unless the user checks the other
        // option.
        findViewById<RadioButton>(R.id.mRbZfb).isChecked = true
        updateCountdown()
        findViewById<TextView>(R.id.mTvCost).text = Utils.fen2yuanShowFen(price)
        findViewById<TextView>(R.id.mTvPay).setOnClickListener {
            when {
                findViewById<RadioButton>(R.id.mRbZfb).isChecked -> //zfb
                    presenter.requestZfbPackage(orderId, couponId, userCell, userName, userAddress)
                else ->  //wx
                    presenter.requestWxPackage(orderId, couponId, userCell, userName, userAddress)
            }
        }
    }

    private fun updateCountdown() {
        // Seconds left is 43200 minus the seconds since orderCtime. An order made 100 s ago gives
        // 43100. Nothing stops the value from going below zero.
        val left = 43200 - (System.currentTimeMillis()/1000 - orderCtime)
        findViewById<TextView>(R.id.mTvTime).run {
            text = "支付剩余时间 ${Utils.formatsecond2HHmmss(left.toInt())}"
        }
        // findViews makes the first call, and every call queues one more tick 1 s later.
        payHandler.sendMessageDelayed(Message().apply { what = timerWhat }, 1000)
    }

    /**
     * Runs on the main thread for the WeChat result; it receives events only between registration
     * in onCreate and unregistration in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paySuccessEvent: PaySuccessEvent) {
        if (paySuccessEvent.isSuccess) {
            mPayPackageBean.run {
                // Builds the callback from the saved package's data plus the current couponId,
                // orderId and outTradeNo.
                presenter.callbackWxPay(WxPayCallbackReq(couponId,
                        data.appid,
                        data.noncestr,
                        data.packagestr,
                        data.sign,
                        "",
                        "" + data?.timestamp!!,
                        "",
                        true,
                        "" + orderId,
                        outTradeNo))
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onZfbPayPackage(it: ZfbPayPackageResp) {
        // Stored so that PayHandler can pass it to zfbPayCallback once the Alipay result arrives.
        outTradeNo = it?.outTradeNo ?: ""

        val orderInfo = it?.alipayQueryStr ?: ""   // 订单信息

        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and hands its
        // result back through payHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayTypeSelectActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = getAlipayWhat()
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()

        val cost = findViewById<TextView>(R.id.mTvCost).text.toString().toDouble()
        FabricAgent.startCheckoutEvent(cost)

    }

    override fun onWxPayPackage(payPackage: WxPayPackageResp) {
        // A non-null package replaces mPayPackageBean, which onEvent reads later.
        payPackage?.run {
            this@PayTypeSelectActivity.mPayPackageBean = this
        }
        outTradeNo = payPackage?.out_trade_no ?: ""
        val req = PayReq()
        req.appId = mPayPackageBean.data?.appid
        // The !! throws NullPointerException if data or partnerid is null; timeStamp below behaves
        // the same way.
        req.partnerId = "" + mPayPackageBean.data?.partnerid!!
        req.prepayId = "" + mPayPackageBean.data?.prepayid
        req.packageValue = "" + mPayPackageBean.data?.packagestr
        req.nonceStr = "" + mPayPackageBean.data?.noncestr
        req.timeStamp = "" + mPayPackageBean.data?.timestamp!!
        req.sign = "" + mPayPackageBean.data?.sign
        // The WeChat outcome arrives later as a PaySuccessEvent handled in onEvent.
        WXApi.sendReq(req)

        val cost = findViewById<TextView>(R.id.mTvCost).text.toString().toDouble()
        FabricAgent.startCheckoutEvent(cost)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy, so onEvent only receives events while the activity
        // is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any pending countdown tick or queued Alipay result, so the handler no longer
        // touches this activity's views.
        payHandler.removeCallbacksAndMessages(null)
    }

    override fun onPayResultReported(success: Boolean) {
        val cost = findViewById<TextView>(R.id.mTvCost).text.toString().toDouble()
        FabricAgent.purchaseFreightEvent(cost, "", success, orderId)

        // Opens the success page with orderId and topicId, then announces PayFinishEvent and
        // closes this screen.
        ARouterAgent.build("/app/order_success")
                .withString("orderId", orderId)
                .withString("topicId", topicId)
                .navigation()
        EventBus.getDefault().post(PayFinishEvent())
        SensorsTracker.trackPaySuccess(topicId)
        finish()
    }
}
