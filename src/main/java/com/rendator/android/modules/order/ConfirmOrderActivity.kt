/*
 * Drives the order confirmation screen: it loads an order through ConfirmOrderPresenter, shows the
 * item, receiver, delivery and coupon details, and re-estimates freight when the address or coupon
 * changes. Screen state lives in mutable fields (receiver, couponId, orderFee, orderDetail), which
 * presenter callbacks and the results from the address and coupon screens both rewrite. The usual
 * flow runs initData, then showOrderDetail, then requestFreight, then onFreightEstimated. The pay
 * button then submits the current fields through loadWxPayPackage, whose result routes to payment
 * or success and closes this screen, and a PayFinishEvent on the EventBus also closes it.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.analytics.SensorsTracker
import com.rendator.android.gif.RoundedCenterCrop
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.dialog.TrackedDialogClickListener
import com.rendator.android.modules.mine.AddressIndexActivity
import com.rendator.android.modules.base.mvp.contract.MvpView
import com.rendator.android.modules.order.contract.ConfirmOrderContract
import com.rendator.android.modules.order.presenter.ConfirmOrderPresenter
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.netdata.order.EstimateFreightResp
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.network.req.EstimateFreightReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.PayFinishEvent
import java.text.NumberFormat
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/confirm_next_order")
class ConfirmOrderActivity : BaseActivity(), MvpView, // named before the Java View2: kotlinc then calls MvpView's defaults
    ConfirmOrderContract.View2, ICustomToolbarOnClick {
    /**
     * Required by ConfirmOrderContract.View2; the remark is read straight from leave_msg when
     * paying, so this callback does nothing.
     */
    override fun onRemarkSaved(remark: String?) {

    }

    /**
     * Built at field initialisation with this activity as its view, so it exists before initData
     * calls loadOrderDetail.
     */
    val presenter = ConfirmOrderPresenter(this)

    /**
     * Filled from the "order_id" extra in initData; used to reload the order, for the coupon
     * screen and for the pay and success routes.
     */
    var orderId = ""

    /**
     * Null until showOrderDetail runs; onFreightEstimated rewrites orderInfo.order_fee inside this
     * same object, so later reads of that field see the estimated pre-discount fee rather than the
     * loaded one.
     */
    var orderDetail: OrderDetailBean? = null

    /**
     * 0 means no coupon in play, -1 makes requestFreight show a prompt without requesting, and
     * onFreightEstimated resets this to 0 when the server reports the coupon unused.
     */
    var couponId = 0  //一开始是0或者null判断是否进页面后有默认选择优惠券

    /**
     * Receiver fields come from expressInfo in showOrderDetail or from the address screen; any
     * empty one blocks payment in findViews and shows the placeholder in refreshAddressView.
     */
    var receiverName = ""
    var receiverPhone = ""
    var receiverAddress = ""
    /**
     * Only set from the address screen result; drives default_address_sign.
     */
    private var isDefaultAddress = false
    /**
     * Holds the exit confirmation so its click listener can dismiss it.
     */
    var dialog: AlertDialog? = null
    /**
     * Set from the address screen result and sent back to it as "selected_id", with -1 while none
     * has been chosen.
     */
    var addressId: Int? = null
    /**
     * orders_topic_id of the loaded order, sent with freight estimates, analytics and the pay and
     * success routes.
     */
    var topicId: String = ""

    /**
     * 邮费原始订单费用
     */
    private var orderFee: Int = -1

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    override fun showError(msg: String?) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getContentViewId() = R.layout.activity_confirm_order

    @SuppressLint("SetTextI18n")
    override fun customToolbarOnClick(viewId: Int) {
        when (viewId) {
            R.id.back -> {
                onBackPressed()
            }
        }
    }


    override fun setViewsValue() {

    }


    /**
     * Starts the load; the result arrives in showOrderDetail.
     */
    override fun initData() {
        orderId = intent.getStringExtra("order_id")
        presenter.loadOrderDetail(orderId)
    }

    override fun initTitleBar() {
        createToolbar(R.layout.toolbar_green, this)
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("确认订单", R.id.title)
        StatusBarUtil.setColor(this, R.drawable.main_index_bg)
    }



    override fun findViews() {
        // Pay only proceeds when name, phone and address are all non-empty; each missing one shows
        // the same toast.
        mTvPay.setOnClickListener {
            when {
                TextUtils.isEmpty(receiverName) -> Toast.makeText(this, "请完善收件人信息", Toast.LENGTH_SHORT).show()

                TextUtils.isEmpty(receiverPhone) -> Toast.makeText(this, "请完善收件人信息", Toast.LENGTH_SHORT).show()

                TextUtils.isEmpty(receiverAddress) -> Toast.makeText(this, "请完善收件人信息", Toast.LENGTH_SHORT).show()

                else -> {
                    if (orderDetail != null) {
                        //提交支付包裹
                        val remark = leave_msg.text.toString()
                        // The remark is sent only if the user changed it: with a loaded remark "A"
                        // and an untouched field, an empty string is sent.
                        val merchantRemark = if(remark == orderDetail?.orderInfo?.orderRemark){
                            ""
                        }else{
                            leave_msg.text.toString()
                        }
                        presenter.loadWxPayPackage(
                            orderDetail?.orderInfo?.order_id ?: "",
                            couponId,
                            "" + receiverPhone,
                            receiverName,
                            receiverAddress,
                            merchantRemark
                        )
                    } else {
                        // If the order never loaded, the tap retries the load instead of paying.
                        presenter.loadOrderDetail(orderId)
                    }
                }

            }

        }

        mLlReceiver.setOnClickListener {
            // Request code 100 brings the chosen address back to onActivityResult; the current
            // addressId (or -1) and address text are passed along.
            ARouterAgent.build("/app/address_index").withInt("type", 2).withInt("selected_id", addressId ?: -1)
                .withString("address", receiverAddress).navigation(
                    this@ConfirmOrderActivity, 100
                )
            SensorsTracker.trackChangeAddress(topicId)
        }

        mLlDiscount.setOnClickListener {
            // Coupon selection opens when couponId is nonzero or the order offers a coupon.
            // With neither, a tap does nothing.
            if (couponId!=0 || (orderDetail?.couponId ?: 0) != 0) {
                ARouterAgent.build("/app/select_coupon")
                    .withString("orderId",orderId)
                    .withInt("CouponId", couponId).navigation(this@ConfirmOrderActivity, 101
                )
                SensorsTracker.trackSelectCoupon(topicId)
            }
        }

        mTopicInfo.setOnClickListener {
            // Without an orderId the tap does nothing; merchant products open the merchant topic
            // page, others the regular topic page.
            if (!TextUtils.isEmpty(orderId)){
                if (orderDetail?.orderInfo?.isMerchantProduct == true) {
                    RouterManager.merchantTopicDetailPostcard(orderDetail?.orderInfo?.orders_topic_id)
                        .navigation()
                } else {
                    RouterManager.topicDetailPostcard(orderDetail?.orderInfo?.orders_topic_id)
                        .navigation()
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun showOrderDetail(detail: OrderDetailBean?) {
        // Fields are filled before refreshAddressView and requestFreight, which read them.
        orderDetail = detail
        //优惠券ID
        couponId = orderDetail?.couponId ?: 0
        //优惠券
        mTvDiscount.text = orderDetail?.couponNoUseReason

        //快递信息
        receiverName = orderDetail?.expressInfo?.to_realname ?: ""
        receiverPhone = orderDetail?.expressInfo?.to_cell ?: ""
        receiverAddress = orderDetail?.expressInfo?.to_address ?: ""
        topicId = detail?.orderInfo?.orders_topic_id ?: ""

        // Read by the pay-button text choice until onFreightEstimated replaces it; 0 when the
        // order has no fee.
        orderFee = detail?.orderInfo?.order_fee ?: 0

        refreshAddressView()
        GlideApp.with(applicationContext).asBitmap()
            .load(detail?.orderInfo?.topic_attach)
            .transform(RoundedCenterCrop(2))
            .into(mIvContent)
        mTvTitle.text = detail?.orderInfo?.topic_title
        mTvCost.text = "" + detail?.orderInfo?.order_price
        mTvFlower.text = "" + detail?.orderInfo?.order_price

        if (detail?.expressInfo?.delivery_type == 2) {
            mTvExpress.text = "自行寄件"
        } else {
            mTvExpress.text =
                if ((detail?.expressInfo?.company_code ?: 0) > 0) "顺丰快递" else "普通快递"
        }

        // This mLlDiscount visibility is set again by the isVirtualTopic block below, which has
        // the final say.
        if (orderDetail?.expressInfo?.platform_discount_type == 1) {
            mTvGiverFirstFreight.visibility = View.VISIBLE
            mLlDiscount.visibility = View.GONE
        } else {
            mTvGiverFirstFreight.visibility = View.GONE
            mLlDiscount.visibility = View.VISIBLE
        }

        // With platform_discount_type 1 the stored order_fee is shown directly and no estimate is
        // requested; any other value fetches a freight estimate.
        if (orderDetail?.expressInfo?.platform_discount_type == 1) {
            val fee = orderDetail?.orderInfo?.order_fee ?: 0
            val fee2ShowTxt = Utils.fen2yuan(fee)
            setTotalFee(fee2ShowTxt)
        } else {
            requestFreight()
        }
        //支付按钮带商家名称
        if (!TextUtils.isEmpty(detail?.orderInfo?.merchantPayBtnName)) {
            mTvPay.text = detail?.orderInfo?.merchantPayBtnName
        }
        SensorsTracker.trackOrderConfirm(topicId)
        //普通商城类话题才显示留言信息
        if (detail?.orderInfo?.isMerchantProduct == true) {
            //普通商城类商品
            mllLeaveMsg.visibility = View.VISIBLE
            leave_msg.setText(detail?.orderInfo?.orderRemark ?: "")
        } else {
            mllLeaveMsg.visibility = View.GONE
        }

        // Virtual topics hide the discount, express rows and separators; otherwise mLlDiscount
        // follows the same platform_discount_type rule as above.
        if (detail?.isVirtualTopic==true){
            mLlDiscount.visibility = View.GONE
            separatorExpress.visibility = View.GONE
            mLlExpress.visibility =View.GONE
            separatorDiscount.visibility =View.GONE
            tvCost.text ="还需支付服务费："
        }else{
            mLlDiscount.visibility = if (orderDetail?.expressInfo?.platform_discount_type == 1) View.GONE else View.VISIBLE
            separatorExpress.visibility = View.VISIBLE
            mLlExpress.visibility =View.VISIBLE
            separatorDiscount.visibility =View.VISIBLE
            tvCost.text ="还需支付邮费："
        }

    }

    //设置订单费用
    private fun setTotalFee(fee2ShowTxt: String) {
        // The total appears in two views; total_cost_text copies whatever mTvFee shows.
        mTvFee.text = fee2ShowTxt
        total_cost_text.text = mTvFee.text
    }

    @SuppressLint("SetTextI18n")
    private fun refreshAddressView() {
        // If any of the three receiver fields is empty, the name is cleared and a prompt replaces
        // a partial address.
        if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty("" + receiverPhone) || TextUtils.isEmpty(
                receiverAddress
            )
        ) {
            mTvName.text = ""
            mTvAddress.text = "点击填写寄件地址"
        } else {
            mTvName.text = receiverName
            mTvName.append("  " + receiverPhone)
            mTvAddress.text = receiverAddress
        }
        if (isDefaultAddress) {
            default_address_sign.visibility = View.VISIBLE
        } else {
            default_address_sign.visibility = View.GONE
        }

    }

    @SuppressLint("SetTextI18n")
    override fun showWxPayPackage(data: WxPayPackageResp) {
        //如果邮费不是零元需要支付
        if (data.data?.needPay == true) {
            // needPay true goes to payment with the fee from the response; otherwise the success
            // page opens. Both routes finish this screen.
            ARouterAgent.build("/app/pay_select")
                .withInt("order_ctime", orderDetail?.orderInfo?.order_ctime ?: 0)
                .withString("order_id", orderId)
                .withString("topic_id", topicId)
                .withInt("coupon_id", couponId)
                .withString("user_cell", receiverPhone)
                .withString("user_name", receiverName)
                .withInt("fee", data.data.orderFee)
                .withString("user_add", receiverAddress).navigation()
            finish()
        } else {
            ARouterAgent.build("/app/order_success")
                .withString("topicId", topicId)
                .withString("orderId", orderId).navigation()
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and unregistered in onDestroy, so onEvent can fire for
        // the whole lifetime.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops a delayed requestFreight still pending from coupon selection, so it cannot run
        // after destruction.
        mLlDiscount.handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("SetTextI18n")
    override fun  onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //获取到选择地址信息
            val addressInfoBean = AddressIndexActivity.parseAddress(data) ?: AddressBean()
            //收件地址
            receiverName = addressInfoBean.name
            receiverPhone = "" + addressInfoBean.tel
            receiverAddress = addressInfoBean.addressIntegrated
            isDefaultAddress = addressInfoBean.defaultX == 1
            addressId = addressInfoBean.id
            when {
                TextUtils.isEmpty(receiverName) -> Toast.makeText(
                    this,
                    "姓名不能为空",
                    Toast.LENGTH_SHORT
                ).show()
                TextUtils.isEmpty(receiverPhone) -> Toast.makeText(
                    this, "电话号码不能为空", Toast.LENGTH_SHORT
                ).show()
                TextUtils.isEmpty(receiverAddress) -> Toast.makeText(
                    this, "地址不能为空", Toast.LENGTH_SHORT
                ).show()
                else -> {
                    // With platform_discount_type 1 only the address view is redrawn; otherwise
                    // requestFreight re-estimates with the new address, and onFreightEstimated
                    // redraws the address.
                    if (orderDetail?.expressInfo?.platform_discount_type == 1) {
                        refreshAddressView()
                    } else {
                        requestFreight()
                    }
                }
            }

        } else if (requestCode == 101 && resultCode == 200) {
            //选择优惠券后刷新
            couponId = data?.getIntExtra("CouponId", 0) ?: 0
            //加个定时器延时
            mLlDiscount.postDelayed({
                // Runs 100 ms after the coupon screen returns with resultCode 200, using the
                // couponId just read; onDestroy cancels it if it is still pending.
                requestFreight()
            }, 100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayFinishEvent) {
        // Any PayFinishEvent closes this screen on the main thread.
        finish()
    }

    override fun onBackPressed() {
        // Back never leaves directly: a non-cancelable dialog asks first, and only the positive
        // button finishes. If building or showing the dialog throws, the screen just finishes.
        try {
            val clickListener = TrackedDialogClickListener.create(DialogInterface.OnClickListener { _, which ->
                when (which) {
                    DialogInterface.BUTTON_NEGATIVE ->
                        dialog?.dismiss()
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog?.dismiss()
                        finish()
                    }
                }
            })
            dialog = AlertDialog.Builder(this)
                .setTitle("提示").setMessage("此笔订单尚未支付运费,确认退出么？")
                .setPositiveButton("确定", clickListener)
                .setNegativeButton("取消", clickListener).setCancelable(false).create()
            // The dialog is handed to TrackedDialogClickListener only on API 18 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                clickListener.attachTo(dialog as Dialog)
            }
            dialog?.show()
        } catch (exception: Exception) {
            this.finish()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun requestFreight() {
        // A couponId of -1 only sets a prompt and requests nothing. An order with no coupon shows
        // the stored order_fee at once and then estimates with coupon 0. Otherwise the estimate
        // uses the current couponId, which may be 0 after a rejected coupon.
        if (couponId == -1) {
            mTvDiscount.text = "使用运费券可减免邮费"
        } else if ((orderDetail?.couponId ?: 0) == 0) {
            mTvDiscount.text = "无可用运费券"
            val fee = orderDetail?.orderInfo?.order_fee ?: 0
            val fee2ShowTxt = Utils.fen2yuan(fee)
            setTotalFee(fee2ShowTxt)
            presenter.estimateFreight(
                EstimateFreightReq(
                    topicId,
                    receiverAddress, orderDetail?.couponId ?: 0
                )
            )
        } else {
            presenter.estimateFreight(
                EstimateFreightReq(
                    topicId,
                    receiverAddress, couponId
                )
            )
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onFreightEstimated(resp: EstimateFreightResp?) {
        hideLoading()
        refreshAddressView()
        // Fees arrive as decimals and are scaled by 100 and rounded. With order_fee 8.5 and
        // order_fee_offed 3.0, orderFee becomes 850 and the stored order_fee becomes 850 + 300 =
        // 1150, the pre-discount total that showNoCouponFreight shows through Utils.fen2yuan.
        orderFee = Math.round((resp?.order_fee ?: 0.0) * 10 * 10).toInt()
        orderDetail?.orderInfo?.order_fee =
            Math.round((resp?.order_fee ?: 0.0) * 10 * 10).toInt() + Math.round((resp?.order_fee_offed ?: 0.0) * 10 * 10).toInt()
        // The total is formatted from the raw decimal with NumberFormat in the default locale, so
        // it may carry grouping separators.
        setTotalFee(NumberFormat.getInstance().format(resp?.order_fee ?: 0.0f))
        //订单邮费
        if (couponId!=0){
                //判断运费券是否可以计算
                val canUseFreight=resp?.coupon_used ?:true//返回false表示没有使用运费券
                // A missing coupon_used counts as usable. When usable, the discount shows as a
                // minus amount, and the button text depends on whether orderFee is zero unless the
                // order has merchantPayBtnName.
                if (canUseFreight){
                    mTvDiscount.text = "-" + NumberFormat.getInstance().format(resp?.order_fee_offed ?: 0.0f)
                    setTotalFee(NumberFormat.getInstance().format(resp?.order_fee ?: 0.0f))
                    if (TextUtils.isEmpty(orderDetail?.orderInfo?.merchantPayBtnName)) {
                        if (orderFee == 0) {
                            mTvPay.text = "立即下单"
                        } else {
                            mTvPay.text = "立即支付邮费"
                        }
                    }
                }else{
                //没有使用运费券，废弃运费券数据
                couponId=0
                // couponId was just reset to 0, so the next requestFreight and the pay request go
                // without a coupon, and the display falls back to the pre-discount fee.
                showNoCouponFreight()
            }
        }else{//没选运费券
                // With no coupon chosen, the fallback display appears only when the order offers a
                // coupon; otherwise the formatted total set above stays.
                if ((orderDetail?.couponId ?: 0) != 0){
                    showNoCouponFreight()
                }
        }
    }

    /**
     * Shows the coupon prompt and the pre-discount total from orderInfo.order_fee. The button
     * keeps merchantPayBtnName when it is set, and otherwise its text depends on whether orderFee
     * is zero.
     */
    private fun showNoCouponFreight() {
        mTvDiscount.text = "使用运费券可减免邮费"
        val fee = orderDetail?.orderInfo?.order_fee ?: 0
        val fee2ShowTxt = Utils.fen2yuan(fee)
        setTotalFee(fee2ShowTxt)
        if (TextUtils.isEmpty(orderDetail?.orderInfo?.merchantPayBtnName)) {
            if (orderFee == 0) {
                mTvPay.text = "立即下单"
            } else {
                mTvPay.text = "立即支付邮费"
            }
        }
    }

}
