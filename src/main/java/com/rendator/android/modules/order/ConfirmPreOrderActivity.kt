/*
 * Runs the pre-order confirmation screen for one topic. It loads the pre-order data through
 * OrderConfirmPresenter, fills the address, price, coupon and delivery views, and asks for a new
 * freight estimate when the address or coupon changes. The presenter answers through showPreOrder,
 * showFreight, showCreateOrder and showWxPay. On a pay tap, that chain creates the order once,
 * requests the payment package, then opens the pay-select or order-success route. The receiver
 * fields, couponId, orderId and freightFeeFen are state shared by these callbacks and by the
 * address and coupon picker results. An EventBus subscription closes the screen when a
 * payment-finished event arrives.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.analytics.SensorsTracker
import com.rendator.android.gif.RoundedCenterCrop
import com.rendator.android.modules.base.dialog.TrackedDialogClickListener
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.mine.AddressIndexActivity
import com.rendator.android.modules.order.contract.OrderContract
import com.rendator.android.modules.order.presenter.OrderConfirmPresenter
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.netdata.order.CreateOrderResp
import com.rendator.android.netdata.order.EstimateFreightResp
import com.rendator.android.netdata.order.Express
import com.rendator.android.netdata.order.PreOrderInfoResp
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.network.AddressManager
import com.rendator.android.network.req.CreateOrderReq
import com.rendator.android.network.req.EstimateFreightReq
import com.rendator.android.network.req.WxPayPackageReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.PayFinishEvent
import com.rendator.support.thirdparty.eventbus.event.PayPackageEvent
import java.text.NumberFormat
import kotlinx.android.synthetic.main.activity_confirm_pre_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/confirm_pre_order")
class ConfirmPreOrderActivity : MVPActivity<OrderConfirmPresenter>(), OrderContract.OrderView , ICustomToolbarOnClick{

    /**
     * Set by showPreOrder and null until the first load returns, so every later read uses safe
     * calls. showFreight and updateExpressView also write into its topic and express.
     */
    private var preOrderInfo: PreOrderInfoResp? = null
    /**
     * Coupon in use, where 0 means none and -1 makes requestFreightEstimate show only the hint
     * without a request. It starts from the server's coupon, is replaced by the coupon picker
     * result, and is reset to 0 when an estimate reports the coupon unused.
     */
    private var couponId: Int = 0
    /**
     * Copied from the topic's order_price in showPreOrder and sent unchanged in CreateOrderReq.
     */
    private var orderPrice = 0
    private var confirmDialog: AlertDialog? = null
    /**
     * Id of the address picked in the picker. While it is null, the picker preselects the default
     * address id, or 0 when there is none.
     */
    private var addressId: Int? = null

    /**
     * A plain JVM field so the ARouter injector can assign it directly. While it is empty, tapping
     * the topic card opens nothing.
     */
    @JvmField
    var topicId: String = ""
    /**
     * Empty until showCreateOrder stores the server's id. The pay buttons create an order only
     * while it is empty, so later taps go straight to submitOrder instead of creating a second
     * order.
     */
    private var orderId = ""
    private var userName = ""
    private var userPhone = ""
    private var userAddress = ""
    /**
     * Freight in fen (hundredths of a yuan), so 12.5 yuan is stored as 1250. It stays -1 until
     * showPreOrder fills it.
     */
    private var freightFeeFen = -1
    /**
     * Unix seconds as an Int. It is reset when the order is created and passed to the pay-select
     * screen.
     */
    private var orderCtime: Int = (System.currentTimeMillis() / 1000).toInt()
    /**
     * Only an address picked in the picker can set this false. It controls the default-address
     * badge in refreshAddressView.
     */
    private var defaultAddress = true

    override fun createPresenter(): OrderConfirmPresenter = createOrderPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before the base onCreate runs. onDestroy unregisters it, so EventBus no
        // longer holds this activity after it closes.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the presenter that createPresenter returns, sharing disposables.
     */
    fun createOrderPresenter() = OrderConfirmPresenter(this,disposables)

    override fun getContentViewId() = R.layout.activity_confirm_pre_order

    override fun initTitleBar() {

        createToolbar(R.layout.toolbar_green, this)
        // Only the back item is wired, and customToolbarOnClick turns that tap into the exit
        // dialog.
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("确认订单", R.id.title)
        StatusBarUtil.setColor(this, R.drawable.main_index_bg)
    }

    override fun findViews() {

        // The checks run in order and stop at the first failure: name, phone, address, then a
        // required remark. If all pass and orderId is empty, an order is created and
        // showCreateOrder continues to payment; otherwise an existing order is submitted directly.
        // The analytics event below is sent on every tap, whichever branch ran.
        mTvPay.setOnClickListener {
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请完善收件人信息", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(userPhone)) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请完善收件人信息", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(userAddress)) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请完善收件人信息", Toast.LENGTH_SHORT).show()
            } else if (isRemarkMissing()) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请给商家留言", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(orderId)) {
                presenter.createOrder(CreateOrderReq(
                        2,
                        couponId,
                        userPhone,
                        userName,
                        userAddress,
                        orderPrice,
                        topicId,
                        ""
                ))
            } else if (null != preOrderInfo) {
                submitOrder()
            }
            StatAgent.appOrderConfirm(BundleBuilder.newBuilder()
                    .put("topic_id", topicId)
                    .put("topic_name", preOrderInfo?.topic?.topic_title)
                    .put("deliver_type", preOrderInfo?.topic?.delivery_type)
                    .put("confirm", true)
                    .build())
        }

        // Runs the same checks as the pay button. In addition, a platform express (deliveryType 1)
        // needs the rule checkbox ticked; if it is not, the listener returns before any order
        // request is made.
        tvOrder.setOnClickListener {
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请完善收件人信息", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(userPhone)) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请完善收件人信息", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(userAddress)) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请完善收件人信息", Toast.LENGTH_SHORT).show()
            } else if (isRemarkMissing()) {
                Toast.makeText(this@ConfirmPreOrderActivity, "请给商家留言", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                // When preOrderInfo or its express is null, the rule check is skipped and the
                // order proceeds.
                preOrderInfo?.let { info ->
                    info.express?.let { express ->
                        if (express.deliveryType == 1) {
                            if (cbRule.isChecked.not()) {
                                Toast.makeText(this@ConfirmPreOrderActivity, "阅读并同意“平台快递规则”后即可下单", Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            }
                        }
                    }
                }

                if (TextUtils.isEmpty(orderId)) {
                    presenter.createOrder(CreateOrderReq(
                            2,
                            couponId,
                            userPhone,
                            userName,
                            userAddress,
                            orderPrice,
                            topicId,
                            ""
                    ))
                } else if (null != preOrderInfo) {
                    submitOrder()
                }
            }
        }

        mLlReceiver.setOnClickListener {
            // Request code 100 is handled in onActivityResult, and type 2 is passed to the picker
            // as given.
            ARouterAgent.build("/app/address_index")
                    .withInt("type", 2)
                    .withInt("selected_id", addressId ?: AddressManager.getDefaultAddress()?.id ?: 0)
                    .navigation(this@ConfirmPreOrderActivity, 100)
            SensorsTracker.trackChangeAddress(topicId)
        }
        mLlDiscount.setOnClickListener {
            // The coupon picker opens when a coupon is set or the order offers one.
            if (couponId != 0 || (preOrderInfo?.coupon?.couponId ?: 0) != 0) {
                // Request code 101 is accepted in onActivityResult only with result code 200.
                // orderId is still empty here if no order has been created yet.
                ARouterAgent.build("/app/select_coupon")
                        .withString("orderId", orderId)
                        .withInt("CouponId", couponId)
                        .navigation(this@ConfirmPreOrderActivity, 101)
                SensorsTracker.trackSelectCoupon(topicId)
            }
        }

        mTopicInfo.setOnClickListener {

            if (!TextUtils.isEmpty(topicId)) {
                // Merchant products open the merchant detail page. Before preOrderInfo loads, the
                // normal topic detail page is used.
                val info = preOrderInfo
                if (info != null) {
                    if (info.topic?.isMerchantProduct == true)
                        RouterManager.merchantTopicDetailPostcard(topicId).navigation()
                    else
                        RouterManager.topicDetailPostcard(topicId).navigation()
                } else {
                    RouterManager.topicDetailPostcard(topicId).navigation()
                }
            }
        }

        // RuleLinkClickListener is a stateless object, so this single instance serves every click.
        tvRule.setOnClickListener(RuleLinkClickListener)
    }

    override fun setViewsValue() {
        // Starts the load chain; the presenter answers through showPreOrder.
        presenter.loadPreOrderInfo(topicId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // When parsing returns null, a fresh AddressBean is used instead, so the fields below
            // take its default values. These fields are overwritten before validation, so an
            // invalid pick still replaces the previous receiver.
            val addressBean = AddressIndexActivity.parseAddress(data) ?: AddressBean()
            userName = addressBean.name
            userPhone = "" + addressBean.tel
            userAddress = addressBean.addressIntegrated
            defaultAddress = addressBean.defaultX == 1
            addressId = addressBean.id
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(userPhone)) {
                Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(userAddress)) {
                Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show()
            } else {

                // For platform_discount_type 1 the freight is not re-estimated, so only the
                // address view is redrawn. For other types, or before preOrderInfo has loaded,
                // freight is estimated again for the new address.
                preOrderInfo?.topic?.let {
                    if (it.platform_discount_type == 1) {
                        refreshAddressView()
                    } else {
                        requestFreightEstimate()
                    }
                } ?: let {
                    requestFreightEstimate()
                }
            }
            // The cached address is updated even when validation failed. user_address receives
            // addressBean.address, while userAddress holds addressIntegrated.
            preOrderInfo?.address?.user_realname = addressBean.name
            preOrderInfo?.address?.user_address = addressBean.address
            preOrderInfo?.address?.user_cell = addressBean.tel
        } else if (requestCode == 101 && resultCode == 200) {
            // Missing data or a missing extra gives 0, which means no coupon.
            couponId = data?.getIntExtra("CouponId", 0) ?: 0
            // Runs 100 ms later on the coupon row's handler. onDestroy clears that handler's
            // pending callbacks.
            mLlDiscount.postDelayed({ requestFreightEstimate() }, 100)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mLlDiscount.handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun customToolbarOnClick(viewId: Int) {
        when (viewId) {
            R.id.back -> {
                // The back tap asks for confirmation; all other ids do nothing.
                showExitDialog()
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // The back key also goes through the confirmation dialog instead of closing at once.
        showExitDialog()
    }

    override fun showPreOrder(resp: PreOrderInfoResp) {


        this.preOrderInfo = resp
        // Replaces all receiver fields with the server's address, and a null value becomes an
        // empty string.
        couponId = resp.coupon.couponId
        mTvDiscount.text = resp.coupon.couponNoUseReason
        userName = resp.address.user_realname ?: ""
        userPhone = resp.address.user_cell ?: ""
        userAddress = resp.address.user_address ?: ""
        // Converts yuan to fen with rounding. For example, 0.1 gives 0.1*10*10 =
        // 10.000000000000002, which rounds to 10.
        freightFeeFen = Math.round(resp.topic.freight_fee * 10 * 10).toInt()
        refreshAddressView()

        GlideApp.with(applicationContext).asBitmap()
                .load(resp.topic.firstpic)
                .transform(RoundedCenterCrop(2))
                .into(mIvContent)
        mTvTitle.text = resp.topic.topic_title
        mTvFlower.text = "${resp.topic.order_price}"
        orderPrice = preOrderInfo?.topic?.order_price ?: 0
        mTvCost.text = orderPrice.toString()

        if (resp.topic.reduces.count > 0) {
            // The friend count is shown only when it is above 0.
            mTvReduceFriend.text = "(" + resp.topic.reduces.count + "个好友帮忙砍花)"
        } else {
            mTvReduceFriend.text = ""
        }
        val totalFlower = resp.topic.reduces.totalFlower
        // A positive total gets a minus sign, so 30 shows "-30", while 0 shows "0".
        mTvReduceCount.text = if (totalFlower > 0) "-$totalFlower" else totalFlower.toString()

        // Type 1 replaces the coupon row with the first-freight label.
        if (resp.topic.platform_discount_type == 1) {
            mTvGiverFirstFreight.visibility = View.VISIBLE
            mLlDiscount.visibility = View.GONE
        } else {
            mTvGiverFirstFreight.visibility = View.GONE
            mLlDiscount.visibility = View.VISIBLE
        }

        // Type 1 shows the topic freight as the total without asking for an estimate; other types
        // request one, and showFreight fills the fee later.
        if (resp.topic.platform_discount_type != 1) {
            requestFreightEstimate()
        } else {
            mTvFee.text = Utils.fen2yuan(freightFeeFen)
            total_cost_text.text = mTvFee.text
        }

        // A non-empty custom label from the topic replaces the pay button text, and showFreight
        // and showDiscountCleared then leave it alone.
        preOrderInfo?.topic?.merchantPayBtnName.let {
            if (!TextUtils.isEmpty(it))
                mTvPay.text = preOrderInfo?.topic?.merchantPayBtnName
        }

        //商家预约
        if (resp.topic.isMerchantProduct) {
            // remarkRequired 1 makes the message required, which isRemarkMissing enforces. 0 makes
            // it optional, and any other value leaves the hint and colour as they were.
            mllLeaveMsg.visibility = View.VISIBLE
            if (resp.topic.remarkRequired == 1) {
                setLeaveMsgHint(resp.topic.remarkTip, "必填，请填写留言")
                leaveMsgTitleTv.setTextColor(ContextCompat.getColor(this, R.color.tomato))
            } else if (resp.topic.remarkRequired == 0) {
                setLeaveMsgHint(resp.topic.remarkTip, "选填，请填写留言")
                leaveMsgTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
            }
        } else
            mllLeaveMsg.visibility = View.GONE
        SensorsTracker.trackOrderConfirm(topicId)

        // Merchant products pay through llPay and mTvPay, while other products order through
        // tvOrder.
        if (resp.topic.isMerchantProduct) {
            llDelivery.visibility = View.GONE
            llPay.visibility = View.VISIBLE
            tvOrder.visibility = View.GONE
            llPostage.visibility = View.VISIBLE

            //邮费抵用卷
            if (resp.topic.isVirtualProduct) {
                // Virtual merchant products have no shipping, so the coupon and express rows and
                // their separators are hidden.
                mLlDiscount.visibility = View.GONE
                separatorExpress.visibility = View.GONE
                mLlExpress.visibility = View.GONE
                separatorDiscount.visibility = View.GONE
                tvCost.text = "还需支付服务费："


            } else {
                // Keeps the type 1 rule from above, so the coupon row stays hidden for that type.
                mLlDiscount.visibility = if (resp.topic.platform_discount_type == 1) View.GONE else View.VISIBLE
                separatorExpress.visibility = View.VISIBLE
                mLlExpress.visibility = View.VISIBLE
                separatorDiscount.visibility = View.VISIBLE
                tvCost.text = "还需支付邮费："

            }

        } else {
            mLlExpress.visibility = View.GONE
            separatorDiscount.visibility = View.GONE
            llDelivery.visibility = View.VISIBLE
            llPay.visibility = View.GONE
            tvOrder.visibility = View.VISIBLE
            llPostage.visibility = View.GONE
        }
        tvRule.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvRule.paint.isAntiAlias = true
        // This may change the llDelivery visibility set above and may relabel tvOrder.
        updateExpressView(resp.express)
        tvFreightFee.text = "${resp.topic?.freight_fee}元"
        // Whole-number division by 1000, so an estimate of 2500 shows 2KG.
        tvDeliveryNew.text = "顺丰快递 | 预估重量${(resp.topic?.weightEstimation ?: 0) / 1000}KG"
    }

    /**
     * Stores the express on preOrderInfo and picks the delivery label. deliveryType 2 means
     * self-send and hides the rule row. A null express, or any deliveryCompanyType other than 1,
     * means platform express with the rule row shown. Only a non-null express with deliveryType
     * other than 2 and deliveryCompanyType 1 reaches the last branch.
     */
    private fun updateExpressView(express: Express?) {
        preOrderInfo?.express = express
        if (null == express) {
            llDelivery.visibility = View.GONE
        } else {
            llDelivery.visibility = View.VISIBLE
        }


        if (null != express && express.deliveryType == 2) {
            tvDelivery.text = "自行寄件"
            llRule.visibility = View.GONE
        } else if (null != express && express.deliveryCompanyType == 0 || null == express || express.deliveryCompanyType != 1) {
            tvDelivery.text = "平台快递"
            llRule.visibility = View.VISIBLE
        } else {
            // Shows the new delivery row instead of the old one and pre-ticks the rule, so
            // tvOrder's rule check passes.
            llDeliveryNew.visibility = View.VISIBLE
            llDelivery.visibility = View.GONE
            tvOrder.text = "立即支付"
            cbRule.isChecked = true;
        }


        val text = express?.expressText
        // With no text, the description row is hidden and cleared.
        if (TextUtils.isEmpty(text)) {
            tvDeliverDesc.visibility = View.GONE
            tvDeliverDesc.text = null
        } else {
            tvDeliverDesc.visibility = View.VISIBLE
            // The HTML text is tried first. Any throwable, including an error raised by the
            // two-argument fromHtml on older platform versions, falls back to the plain
            // simpleExpressText.
            try {
                tvDeliverDesc.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } catch (t: Throwable) {
                t.printStackTrace()
                tvDeliverDesc.text = express?.simpleExpressText
            }
        }
    }

    override fun showFreight(resp: EstimateFreightResp) {

        refreshAddressView()
        // order_fee is shown as the amount left to pay, and order_fee_offed as the discount. For
        // example, 8 and 4 give freightFeeFen 800 and store 12 as the topic's freight_fee.
        freightFeeFen = Math.round(resp.order_fee * 10 * 10).toInt()
        preOrderInfo?.topic?.freight_fee = resp.order_fee + resp.order_fee_offed
        // With a coupon, a used coupon shows its discount and the remaining fee, while an unused
        // one resets couponId to 0. Without a coupon, the no-coupon hint is shown only when the
        // order offers one.
        if (couponId != 0) {
            if (resp.coupon_used) {
                mTvDiscount.text = "-" + NumberFormat.getInstance().format(resp.order_fee_offed)
                mTvFee.text = NumberFormat.getInstance().format(resp.order_fee)
                total_cost_text.text = mTvFee.text

                preOrderInfo?.topic?.merchantPayBtnName.let {
                    if (TextUtils.isEmpty(it)) {
                        // A freight of 0 fen labels the button as a plain order, and any other
                        // amount as paying the postage.
                        if (freightFeeFen == 0) {
                            mTvPay.text = "立即下单"
                        } else {
                            mTvPay.text = "立即支付邮费"
                        }
                    }
                }
            } else {
                couponId = 0
                showDiscountCleared()
            }
        } else if (preOrderInfo?.coupon?.couponId ?: 0 != 0) {
            showDiscountCleared()
        }
        tvFreightFee.text = "${resp.order_fee}元"
        updateExpressView(resp.express)
    }

    override fun showCreateOrder(resp: CreateOrderResp) {
        // Stores the server's order id and restarts the creation time, then goes straight on to
        // payment.
        orderId = resp.order_id
        orderCtime = (System.currentTimeMillis() / 1000).toInt()
        submitOrder()
    }

    private fun showDiscountCleared() {
        //不使用优惠卷
        mTvDiscount.text = "使用运费券可减免邮费"
        mTvFee.text = Utils.fen2yuan(freightFeeFen)
        total_cost_text.text = mTvFee.text
        preOrderInfo?.topic?.merchantPayBtnName.let {
            if (TextUtils.isEmpty(it)) {
                if (freightFeeFen == 0) {
                    mTvPay.text = "立即下单"
                } else {
                    mTvPay.text = "立即支付邮费"
                }
            }
        }
    }

    private fun requestFreightEstimate() {
        // A value of -1 only shows the hint and sends no request. When the order offers no coupon,
        // the current fee is shown at once and an estimate is still requested. In all other cases
        // the fee waits for showFreight.
        if (couponId == -1) {
            mTvDiscount.text = "使用运费券可减免邮费"
        } else if ((preOrderInfo?.coupon?.couponId ?: 0) == 0) {
            mTvDiscount.text = "无可用运费券"
            mTvFee.text = Utils.fen2yuan(freightFeeFen)
            total_cost_text.text = mTvFee.text
            presenter.estimateFreight(EstimateFreightReq(topicId, userAddress, couponId))
        } else {
            presenter.estimateFreight(EstimateFreightReq(topicId, userAddress, couponId))
        }
    }

    private fun refreshAddressView() {
        // The receiver text is shown only when all three fields are filled; otherwise a prompt to
        // add an address appears.
        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty("" + userPhone)
                && !TextUtils.isEmpty(userAddress)) {

            mTvName.text = userName
            mTvName.append("  " + userPhone)
            mTvAddress.visibility = View.VISIBLE
            address_icon.visibility = View.GONE

            mTvAddress.text = userAddress
        } else {
            mTvName.text = "请填写收货地址"
            mTvAddress.visibility = View.GONE
            address_icon.visibility = View.VISIBLE
        }
        if (defaultAddress) {
            default_address_sign.visibility = View.VISIBLE
        } else {
            default_address_sign.visibility = View.GONE
        }
    }

    private fun submitOrder() {
        // The progress dialog stays open until showWxPay dismisses it.
        showProgressDialog()
        StatAgent.appOrderConfirm(BundleBuilder.newBuilder()
                .put("topic_id", topicId)
                .put("topic_name", preOrderInfo?.topic?.topic_title)
                .put("deliver_type", preOrderInfo?.topic?.delivery_type)
                .put("pay_deliver", true)
                .build())
        // The leave-message text is sent with the pay request, even for products whose message row
        // is hidden.
        presenter.requestWxPay(WxPayPackageReq(
                orderId,
                couponId,
                userPhone,
                userName,
                userAddress), leave_msg.text.toString())
    }

    override fun showWxPay(resp: WxPayPackageResp) {
        dismissProgressDialog()

        // needPay chooses between the pay-select screen and the success screen, and both branches
        // close this one.
        if (resp.data.needPay) {

            ARouterAgent.build("/app/pay_select")
                    .withInt("order_ctime", orderCtime)
                    .withString("order_id", orderId)
                    .withString("topic_id", topicId)
                    .withInt("coupon_id", couponId)
                    .withString("user_cell", userPhone)
                    .withString("user_name", userName)
                    .withInt("fee", resp.data.orderFee)
                    .withString("user_add", userAddress)
                    .withString("remark", leave_msg.text.toString())
                    .navigation()
            finish()
        } else {
            ARouterAgent.build("/app/order_success")
                    .withString("topicId", topicId)
                    .withString("orderId", orderId)
                    .navigation()
            finish()

        }
        // finish() only schedules the close, so this event is still posted in both branches.
        EventBus.getDefault().post(PayPackageEvent())
    }

    private fun showExitDialog() {

        try {
            // The positive button closes the screen and the negative one only dismisses the
            // dialog. Because the dialog is not cancelable, only these buttons close it.
            val listener = TrackedDialogClickListener.create(DialogInterface.OnClickListener { dialogInterface, which ->
                if (DialogInterface.BUTTON_NEGATIVE == which) {
                    confirmDialog?.dismiss()
                } else if (DialogInterface.BUTTON_POSITIVE == which) {
                    confirmDialog?.dismiss()
                    finish()
                }
            })
            confirmDialog = AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(if (preOrderInfo?.topic?.isMerchantProduct == true) "此笔订单尚未支付运费,确认退出么？" else "亲亲，真的不要这个可爱的宝贝了吗？")
                    .setPositiveButton(if (preOrderInfo?.topic?.isMerchantProduct == true) "确定" else "确认离开", listener)
                    .setNegativeButton(if (preOrderInfo?.topic?.isMerchantProduct == true) "取消" else "再考虑下", listener)
                    .setCancelable(false)
                    .create()
            // The tracked listener is attached only on API 18 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                listener.attachTo(this.confirmDialog as Dialog)
            }
            this.confirmDialog?.show()
        } catch (e: Exception) {
            // If building or showing the dialog throws, the screen simply closes.
            finish()
        }
    }


    /*
     * 商家预约留言必填时不能为空
     */
    private fun isRemarkMissing(): Boolean {
        // A message that is only whitespace counts as missing. If preOrderInfo is not loaded,
        // remarkRequired is not 1, so nothing is required.
        return (preOrderInfo?.topic?.remarkRequired == 1
                && TextUtils.isEmpty(leave_msg.text.trim()))
    }

    /**
     * MAIN mode runs finish on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayFinishEvent) {
        finish()
    }

    //商家预约
    private fun setLeaveMsgHint(remarkTip: String?, tip: String) {
        // A null tip leaves the hint unchanged, and an empty tip uses the fallback text.
        if (remarkTip != null) leave_msg.hint = if (remarkTip.isNotEmpty()) remarkTip else tip
    }

    private object RuleLinkClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            //平台快递规则
            ARouterAgent.build("/app/webview_index")
                    .withString("url", "https://h5.example/agreement-h5/logistics-agreement.html")
                    .navigation()
            // Reports the click to analytics after opening the rules page in the web view route.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
