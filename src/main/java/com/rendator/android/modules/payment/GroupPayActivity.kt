/*
 * Screen that pays the group-buy opening fee through Alipay or WeChat Pay. A click calls
 * presenter.pay, and the presenter's onGroupPay starts the chosen payment. The Alipay outcome
 * comes back through handler and WeChat's through PaySuccessEvent. On success,
 * presenter.payCallback is sent with the order number and the autowired contact fields, and
 * onGroupPayCallback then opens the group status page and finishes. Each method's last pay
 * response and order number are cached, so a later click reuses them instead of requesting a new
 * package.
 */
package com.rendator.android.modules.payment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.rendator.android.R
import com.rendator.android.analytics.PayResult
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.payment.contract.GroupPayContract
import com.rendator.android.modules.payment.presenter.GroupPayPresenter
import com.rendator.android.netdata.groupbuy.GroupPayCallbackResp
import com.rendator.android.netdata.groupbuy.GroupPayResp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.PaySuccessEvent
import com.rendator.support.thirdparty.tencent.WXApi
import kotlinx.android.synthetic.main.activity_group_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/group_pay")
class GroupPayActivity : MVPActivity<GroupPayPresenter>(), GroupPayContract.GroupPayView {

    @Autowired
    @JvmField
    var topicId: String = ""

    @Autowired
    @JvmField
    var address: String = ""

    @Autowired
    @JvmField
    var name: String = ""

    @Autowired
    @JvmField
    var tel: String = ""

    /**拼团分数**/
    @Autowired(name = "force_money")
    @JvmField
    var forceMoney: Int = 1

    override fun createPresenter(): GroupPayPresenter = newPresenter()

    override fun getContentViewId(): Int = R.layout.activity_group_pay

    internal fun newPresenter(): GroupPayPresenter = GroupPayPresenter(this, disposables)

    override fun initTitleBar() {
        showWhiteTitleBar("支付开团费")
    }

    private var alipayOrderNo: String = ""
    private var wxOrderNo: String = ""

    override fun findViews() {
        // With no order number yet, loading is shown and a new package is requested. Once a
        // package has been cached, the click restarts payment with it, returns early, and shows no
        // loading.
        mTvPay.setOnClickListener { _ ->

            if (mRbZfb.isChecked) {
                if (TextUtils.isEmpty(alipayOrderNo)) {
                    prepareOrder()
                } else {
                    alipayResp?.let {
                        startAlipay(it)
                        return@setOnClickListener
                    }
                }
                // Reached on the first click, or if an order number exists without a cached
                // response.
                presenter.pay(topicId,"alipay")
            } else {
                if (TextUtils.isEmpty(wxOrderNo)) {
                    prepareOrder()
                } else {
                    wxResp?.let {
                        startWxPay(it)
                        return@setOnClickListener
                    }
                }
                presenter.pay(topicId,"wx")
            }
        }
    }

    /**
     * A new pay package is on its way: loading shows until the payment fails or this screen
     * moves on to the group status.
     */
    private fun prepareOrder() {
        showLoading()
    }

    override fun setViewsValue() {
        // The value is divided by 100 for display, so 1 shows "0.01" and 2500 shows "25.0".
        mTvCost.text = (forceMoney.toFloat() / 100).toString()
    }

    /**
     * Any tradeType other than "alipay" is treated as WeChat.
     */
    override fun onGroupPay(tradeType: String, resp: GroupPayResp) {
        if (tradeType == "alipay") {
            startAlipay(resp)
        } else {
            startWxPay(resp)
        }
    }

    override fun onGroupPayCallback(callback: GroupPayCallbackResp) {
        // Passes the callback's group order id as "order_id". finish() then removes the pay screen
        // from the back stack.
        ARouterAgent.build("/app/group_buy_status")
                .withString("order_id", callback.groupBuyOrder_id)
                .navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers here and unregisters in onDestroy, so onEvent only runs while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any Alipay result still queued, so handleMessage cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private var alipayResp: GroupPayResp? = null

    private fun startAlipay(resp: GroupPayResp) {
        // These are cached before payment starts so that a later click can retry with the same
        // package.
        alipayResp = resp
        alipayOrderNo = resp.orderNo

        val payRunnable = Runnable {
            val alipay = PayTask(this@GroupPayActivity)
            // payV2 blocks until the user finishes in the Alipay flow, and its result map is then
            // posted to handler.
            val result = alipay.payV2(resp.alipayOrderInfo, true)

            val msg = Message()
            msg.obj = result
            // handler was created on the activity's thread, so handleMessage, and with it the
            // presenter and toast calls, runs there rather than on payThread.
            handler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private var wxResp: GroupPayResp? = null

    private fun startWxPay(resp: GroupPayResp) {
        wxResp = resp
        wxOrderNo = resp.orderNo

        // Every field is copied from wxPrePayInfo into the PayReq. sendReq only hands the request
        // over, and the outcome is not returned here.
        val req = PayReq()
        req.appId = resp.wxPrePayInfo.appId
        req.partnerId = resp.wxPrePayInfo.partnerId
        req.prepayId = resp.wxPrePayInfo.prepayId
        req.packageValue = resp.wxPrePayInfo.packageValue
        req.nonceStr = resp.wxPrePayInfo.nonceStr
        req.timeStamp = resp.wxPrePayInfo.timeStamp
        req.sign = resp.wxPrePayInfo.sign
        WXApi.sendReq(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessEvent) {

        // A success event only triggers the callback if a WeChat payment was started on this
        // screen, and it uses that payment's order number.
        if (event.isSuccess) {
            if (wxResp != null) {
                presenter.payCallback(wxOrderNo, name, tel, address )
            }
        } else {
            // On failure, loading is hidden and a toast shown, and the cached package stays for
            // the next click.
            hideLoading()
            val toast = Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj is cast without a check, so only the payV2 result map may be sent to this
            // handler.
            val payResult = PayResult(msg.obj as Map<String, String>)

            val resultInfo = payResult.result// 同步返回需要验证的信息

            val resultStatus = payResult.resultStatus

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // The Alipay order number cached in startAlipay identifies the order to the
                // presenter.
                presenter.payCallback(alipayOrderNo, name, tel, address )
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                hideLoading()
                val toast = Toast.makeText(this@GroupPayActivity, "支付失败", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
