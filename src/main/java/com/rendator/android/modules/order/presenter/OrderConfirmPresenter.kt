/*
 * Sends the order confirmation screen's requests (pre-order info, freight estimate, order
 * creation, WeChat pay package) to the network models and hands each result or error message back
 * to the view. Every subscription goes into the shared CompositeDisposable, so disposing it
 * cancels any requests still pending. Because every view call uses `?.`, nothing is shown if the
 * view is gone. createOrder and estimateFreight show loading and hide it on both outcomes.
 * requestWxPay only hides it, and loadPreOrderInfo never touches it.
 */
package com.rendator.android.modules.order.presenter

import android.text.TextUtils
import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.order.contract.OrderContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderModel
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.CreateOrderReq
import com.rendator.android.network.req.EstimateFreightReq
import com.rendator.android.network.req.PreOrderInfoReq
import com.rendator.android.network.req.WxPayPackageReq
import io.reactivex.disposables.CompositeDisposable

class OrderConfirmPresenter(view: OrderContract.OrderView, disposable: CompositeDisposable) :
        ViewPresenter<OrderContract.OrderView>(view, disposable), OrderContract.OrderPresenter {

    /**
     * Fetches the pay package for mReq. If that succeeds, it also sends a non-empty remark for the
     * same order_id, and the remark call's result and failure are both ignored.
     */
    override fun requestWxPay(mReq: WxPayPackageReq, remark: String) {
        val disposable = SCommonModel.getWxPayPackage(mReq)
                .subscribe({
                    // An empty remark skips the remark call, but the pay package is still shown.
                    if (!TextUtils.isEmpty(remark)) {
                        OrderModel.remarkOrder(mReq.order_id, remark)
                                .subscribe({}, {})
                    }
                    view?.hideLoading()
                    view?.showWxPay(it)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.hideLoading()
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }

    override fun createOrder(mReq: CreateOrderReq) {
        view?.showLoading()
        // A coupon id of -1 is sent as no coupon
        if (mReq.couponId == -1) {
            // This changes the caller's request object itself, so after this call the caller's
            // couponId is null as well.
            mReq.couponId = null
        }
        val disposable = OrderModel.createOrder(mReq)
                .subscribe({
                    view?.hideLoading()
                    view?.showCreateOrder(it)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.hideLoading()
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }

    override fun estimateFreight(mReq: EstimateFreightReq) {
        view?.showLoading()
        val disposable = OrderModel.estimateFreight(mReq)
                .subscribe({
                    view?.hideLoading()
                    view?.showFreight(it)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.hideLoading()
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }

    /**
     * The topicId is wrapped in a PreOrderInfoReq. No loading indicator is shown or hidden here,
     * so an error only reaches the view through showError.
     */
    override fun loadPreOrderInfo(topicId: String) {
        val disposable = OrderModel.getPreOrderInfo(PreOrderInfoReq(topicId))
                .subscribe({
                    view?.showPreOrder(it)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }
}
