/*
 * Shared base for order detail screens. handleOrderStatus turns an action code and the loaded
 * order into one of four outcomes: navigation, a confirm dialog, a network call, or a call to one
 * of the abstract hooks that each subclass implements. Network calls go through OrderService or
 * ApiRepository, and their disposables join the inherited disposables collection. Successful
 * changes are reported through onOrderChanged. Express tracking opens a web page, and a thanks
 * video opens its topic detail.
 */
package com.rendator.android.modules.order

import android.text.TextUtils
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderService
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.ToastManager
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

abstract class OrderDetailBaseActivity: BaseActivity() {

    abstract fun onCancelOrder()

    abstract fun onEvaluateOrder()

    /**
     * Receives true after a successful delete and false after a confirmed receipt, when the order
     * still exists with a new status.
     */
    abstract fun onOrderChanged(deleted: Boolean)

    abstract fun onSelfMailing()

    abstract fun onSelfPickUp()

    /**
     * Does nothing for a null bean or an unrecognised type. A missing order id is sent to the
     * services as an empty string but passed to routes as null.
     */
    fun handleOrderStatus(type: String, orderDetailBean: OrderDetailBean?) {
        if (orderDetailBean == null) {
            return
        }
        val orderId = orderDetailBean?.orderInfo?.order_id
        when(type) {
            "DELETE" -> {
                //删除订单
                alert {
                    title = "提示"
                    message = "您确定要删除订单么？"
                    // Deletion runs only after confirmation. Success calls
                    // onOrderChanged(true), and failures show the error message.
                    positiveButton("确定") {
                        it.dismiss()
                        //删除订单
                        val disposable = OrderService.deleteOrder(orderId
                                ?: "")
                                .subscribe({
                                    toast("删除成功")
                                    onOrderChanged(true)
                                }, object : ErrorConsumer() {
                                    override fun onMessage(msg: String) {
                                        toast(msg)
                                    }
                                })
                        disposables.add(disposable)
                    }
                    negativeButton("取消") {
                        it.dismiss()
                    }
                }.show()

            }
            "PAY"-> {
                //支付
                ARouterAgent
                        .build("/app/confirm_next_order")
                        .withString("order_id", orderId)
                        .navigation()
            }
            "REMIND_DELIVERY" -> {
                //申请物流
                val disposable = OrderService
                        .applyExpress(orderId ?: "")
                        .subscribe({
                            // This dialog appears only after the reminder request succeeds. The
                            // error consumer's onMessage is empty, so a failure shows nothing.
                            alert {
                                title = "提示"
                                message = "已经成功提醒对方发货，请耐心等待！"
                                positiveButton("确认") {
                                    it.dismiss()
                                }
                            }.show()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                            }
                        })
                disposables.add(disposable)
            }
            "SELF_MAILING" -> {
                Logger.i("click-----" + "post")
                onSelfMailing()
            }
            "SELF_PICK_UP" -> {
                // 自取
                onSelfPickUp()
            }
            "CONFIRM_RECEIPT" -> {
                //确认收货
                val disposable = ApiRepository.updateOrderStatus(orderId ?: "",
                        null, 4,
                        "确认收货")
                        .subscribe({ onOrderChanged(false) },
                                object : ErrorConsumer() {
                                    override fun onMessage(msg: String) {
                                        toast(msg)
                                    }
                                })
                // On success onOrderChanged(false) lets the subclass refresh, since the order is
                // not removed.
                disposables.add(disposable)
            }
            "CANCEL" -> {
                onCancelOrder()
            }
            "THANK" -> {
                // Passes the order id together with the order's topic title and topic id to the
                // video publishing screen.
                ARouterAgent
                        .build("/app/publish_video_new")
                        .withString("order_id", orderId)
                        .withString("topic_title", orderDetailBean?.orderInfo?.topic_title)
                        .withString("topic_id", orderDetailBean?.orderInfo?.orders_topic_id)
                        .navigation()
            }
            "EVALUATE" -> {
                onEvaluateOrder()
            }
            "REMIND_PICK_UP",
            "REMIND_DOOR_PICK_UP" -> {
                // Both pickup reminder codes only show a local dialog; this branch sends no
                // request.
                alert {
                    title = "提示"
                    message = "已经成功提醒快递员上门取件，请耐心等待！"
                    positiveButton("确认") {
                        it.dismiss()
                    }
                }.show()
            }
            "THANK_VIDEO" -> {
                //进入视频详情
                orderDetailBean?.orderInfo?.thx_topic_id?.let {
                    // Runs only when thx_topic_id is non-null, so an order without a thanks video
                    // does nothing.
                    openTopicDetail(it)
                }
            }
            "BOOKING_EXPRESS" -> {
                //预约上门送货
                ARouterAgent.build("/app/giver_courier_visit")
                        .withString("orderId", orderDetailBean?.orderInfo?.order_id).navigation()
            }
            "BOOKING_DOOR_MAILING" -> {
                // BOOKING_EXPRESS, BOOKING_DOOR_MAILING and RESET_BOOKING all open the same
                // courier visit route with the order id under the key orderId.
                ARouterAgent.build("/app/giver_courier_visit")
                        .withString("orderId", orderId).navigation()
            }
            "EXPRESS" -> {
                openExpressInfo(orderDetailBean?.expressInfo?.company_code,
                        orderDetailBean?.orderInfo?.order_deliveryno)
            }
            "RESET_BOOKING" -> {
                //重新预约上门取货
                ARouterAgent.build("/app/giver_courier_visit")
                        .withString("orderId", orderId).navigation()
            }
        }
    }

    /**
     * An empty or null delivery number shows a toast and stops. Otherwise both values are appended
     * as text, so companyCode 12 with deliveryNo "SF100" gives com=12&exp=SF100, and a null
     * companyCode becomes the text null.
     */
    private fun openExpressInfo(companyCode: Int?, deliveryNo: String?) {
        if (TextUtils.isEmpty(deliveryNo)) {
            ToastManager.showToast(ShareApplication.getInstance(),
                    "暂无物流信息，请稍后重试！")
            return
        }
        val url = ("https://h5.example"
                + "/app/express-info/index.html"
                + "?com=" + companyCode
                + "&exp=" + deliveryNo)

        ARouterAgent.build("/app/webview_index")
                .withString("url", url).navigation()
    }


    private fun openTopicDetail(topicId: String) {
        RouterManager.topicDetailPostcard(topicId).navigation()
    }

}
