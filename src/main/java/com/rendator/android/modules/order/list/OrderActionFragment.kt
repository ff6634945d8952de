/*
 * Turns an order action code from an order list into a confirmation dialog, a network request or a
 * screen navigation. `handleOrderStatus` looks at the status string and the `OrderBean` and takes
 * one of these paths. Subclasses supply the list-specific hooks (cancel, evaluate, self-mailing,
 * taker-12 cancel) and the `loadData` used to reload. Each network subscription is added to the
 * fragment's `disposables` container. A file-private builder extension provides the arrival-notice
 * dialog, which several statuses share.
 */
package com.rendator.android.modules.order.list

import com.rendator.android.modules.base.fragment.BaseModuleFragment
import android.content.DialogInterface
import android.text.TextUtils
import com.rendator.android.app.ShareApplication
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.netdata.order.giver.OrderBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.req.CheckApplyStatusReq
import com.rendator.android.network.req.OrderSelfPost
import com.rendator.android.network.req.SelfSendReq
import com.rendator.common.basic.util.ToastManager
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.support.v4.toast

/**
 * Concrete subclasses must implement the four abstract order hooks; `refresh` falls back to
 * `loadData` unless overridden.
 */
abstract class OrderActionFragment : BaseModuleFragment() {
    /**
     * A null bean makes the call a no-op, and a status that matches no branch also does nothing.
     * `position` is only forwarded to the abstract hooks.
     */
    fun handleOrderStatus(status: String, bean: OrderBean?, position: Int) {
        if (bean != null) {
            val orderId = bean.order_id
            when (status) {
                "DELETE" -> {
                    // Deletion is sent only after the user confirms; the dialog is dismissed
                    // before the request starts, and a successful delete goes through the
                    // overridable `refresh`.
                    requireActivity().alert {
                        title = "提示"
                        message = "您确定要删除订单么？"
                        positiveButton("确定") {
                            it.dismiss()
                            val disposable = OrderService.deleteOrder(orderId).subscribe({
                                toast("删除成功")
                                refresh()
                            }, object : ErrorConsumer() {
                                override fun onMessage(msg: String) {
                                    toast(msg)
                                }
                            })
                            // Keeps the delete subscription in the same `disposables` container as
                            // the fragment's other requests.
                            disposables.add(disposable)
                        }
                        negativeButton("取消") { it.dismiss() }
                    }.show()
                }
                "REMIND_DELIVERY" -> {//app提醒邮教上门取件
                    // A null order id is sent as an empty string. The notice dialog appears only
                    // on success; errors show a toast.
                    val disposable = OrderService.applyExpress(orderId ?: "")
                        .subscribe({
                            requireActivity().alert {
                                arrivalNoticeDialog()
                            }.show()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                toast(msg)
                            }
                        })
                    disposables.add(disposable)

                }
                "THANK" -> {
                    // The publish screen receives the order id plus the bean's topic title and
                    // topic id as string extras.
                    ARouterAgent.build("/app/publish_video_new")
                        .withString("order_id", orderId)
                        .withString("topic_title", bean.topic_title)
                        .withString("topic_id", bean.orders_topic_id)
                        .navigation()
                }
                "THANK_VIDEO" -> {
                    val thxTopicId = bean.thx_topic_id
                    // Without a thanks topic id the action silently does nothing.
                    if (thxTopicId != null) {
                        openTopicDetail(thxTopicId)
                    }
                }
                "EVALUATE" -> {
                    onEvaluate(orderId, position)
                }
                "PAY" -> {
                    ARouterAgent.build("/app/confirm_next_order").withString("order_id", orderId).navigation()
                }
                "EXPRESS" -> {
                    openExpressInfo(bean.companyCode, bean.order_deliveryno)
                }
                "REMIND_PICK_UP", "REMIND_DOOR_PICK_UP" -> {
                    // Unlike REMIND_DELIVERY, these two statuses only show the arrival notice and
                    // make no request.
                    requireActivity().alert {
                        arrivalNoticeDialog()
                    }.show()
                }
                "CONFIRM_RECEIPT" -> {
                    // Sends status code 4 with a text label. On success it calls `loadData`
                    // directly, so a subclass override of `refresh` is not used here.
                    val updateOrderDisposable = ApiRepository.updateOrderStatus(orderId ?: "", null, 4, "确认收货")
                        .subscribe({
                            loadData()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                toast(msg)
                            }
                        })
                    disposables?.add(updateOrderDisposable)
                }
                "CANCEL" -> {
                    onCancel(orderId, position)
                }
                "SELF_MAILING" -> {//自己寄件
                    onSelfMailing(orderId, position)

                }

                "SELF_PICK_UP" -> {//快递自取
                    // Asks the server, with type 1, whether to prompt the user. When `showPopup`
                    // is false nothing is shown and no application is sent.
                    val checkApplyStatusDisposable = OrderService.checkApplyStatus(CheckApplyStatusReq(orderId, 1))
                        .subscribe({ resp ->
                            if (resp.showPopup) {
                                requireActivity().alert {
                                    message = resp.showMsg
                                    positiveButton("确认申请", { di ->
                                        val disposable = ApiRepository.postOrderSelf(OrderSelfPost(orderId, "apply")).subscribe({
                                            if (activity != null) {
                                                di.dismiss()
                                            }

                                        }, object : ErrorConsumer() {
                                            override fun onMessage(msg: String) {
                                                toast(msg)
                                                di.dismiss()
                                            }
                                        })
                                        disposables?.add(disposable)
                                    })
                                    negativeButton("暂不申请") { it.dismiss() }
                                }.show()
                            }
                        }, {
                            // Failures of the status check are reported through
                            // `ErrorHandler.getMessage` instead of an `ErrorConsumer`.
                            toast(ErrorHandler.getMessage(it))
                        })
                    disposables?.add(checkApplyStatusDisposable)
                }
                "BOOKING_EXPRESS" -> {//邮寄快递上门
                    // BOOKING_EXPRESS, BOOKING_DOOR_MAILING and RESET_BOOKING all open the same
                    // courier-visit route, passing the order id under the key "orderId".
                    ARouterAgent.build("/app/giver_courier_visit").withString("orderId", bean.order_id).navigation()
                }
                "BOOKING_DOOR_MAILING" -> {
                    ARouterAgent.build("/app/giver_courier_visit").withString("orderId", orderId).navigation()
                }
                "CHANGE_EXPRESS" -> {//改为快递邮寄
                    // Mirrors SELF_PICK_UP, but uses type 2 for the check and `selfSend` for the
                    // application.
                    val checkApplyStatusDisposable = OrderService.checkApplyStatus(CheckApplyStatusReq(orderId, 2))
                        .subscribe({ resp ->
                            if (resp.showPopup) {
                                requireActivity().alert {
                                    message = resp.showMsg
                                    positiveButton("确认申请") { di ->
                                        val disposable = OrderService.selfSend(SelfSendReq(orderId, "apply")).subscribe({
                                            if (activity != null) {
                                                di.dismiss()
                                            }

                                        }, {
                                            toast(ErrorHandler.getMessage(it))
                                            di.dismiss()
                                        })
                                        disposables?.add(disposable)
                                    }
                                    negativeButton("暂不申请") { it.dismiss() }
                                }.show()
                            }
                        }, {
                            toast(ErrorHandler.getMessage(it))
                        })
                    disposables?.add(checkApplyStatusDisposable)
                }
                "RESET_BOOKING" -> {//重新预约上门
                    ARouterAgent.build("/app/giver_courier_visit").withString("orderId", orderId).navigation()
                }
                "TAKER_12_CANCEL" -> {
                    onTaker12Cancel(orderId, position)

                }
            }
        }
    }

    /**
     * Builds a web-view address from the courier company code and delivery number. A null or empty
     * number shows a toast through the application context and stops.
     */
    private fun openExpressInfo(companyCode: Int, deliveryNo: String?) {
        if (TextUtils.isEmpty(deliveryNo)) {
            ToastManager.showToast(ShareApplication.getInstance(), "暂无物流信息，请稍后重试！")
            return
        }
        // The two values become the `com` and `exp` query parameters; for example, company code 3
        // and number "SF1" end the address with "?com=3&exp=SF1".
        val url = StringBuilder("https://orders.example/app/express-info/index.html?com=")
            .append(companyCode).append("&exp=").append(deliveryNo).toString()
        ARouterAgent.build("/app/webview_index")
            .withString("url", url)
            .navigation()
    }

    /**
     * Default reload path used after a successful delete; subclasses may override it.
     */
    open fun refresh() {
        loadData()
    }

    /**
     * Each hook receives the order id and the item's list position from `handleOrderStatus`.
     */
    abstract fun onTaker12Cancel(orderId: String, position: Int)

    abstract fun onEvaluate(orderId: String, position: Int)

    abstract fun onCancel(orderId: String, position: Int)

    abstract fun onSelfMailing(orderId: String, position: Int)

    /**
     * Navigates using the postcard that `RouterManager` builds for the given topic id.
     */
    private fun openTopicDetail(topicId: String) {
        RouterManager.topicDetailPostcard(topicId)
            .navigation()
    }
}

/**
 * Fills an alert builder with a fixed title, message and a single button that only dismisses.
 * Callers use it inside their own `alert` block and then call `show`.
 */
private fun AlertBuilder<out DialogInterface>.arrivalNoticeDialog() {
    title = "提示"
    message = "已经成功提醒快递员上门取件，请耐心等待！"
    positiveButton("确认", {
        it.dismiss()
    })

}
