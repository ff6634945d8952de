/*
 * Drives payment for one order through ApiRepository: it fetches a Wx or Zfb pay package built
 * from the order id, pay type and contact details, then reports the result back to the server.
 * Every call adds its subscription to disposables. Success and failure both go to the PayView, and
 * on failure only showError is called. The two result calls differ: the Zfb query reports true and
 * the Wx callback reports false to onPayResultReported.
 */
package com.rendator.android.modules.payment.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.payment.contract.PayContract
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.netdata.order.ZfbPayPackageResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.WxPayCallbackReq
import com.rendator.android.network.req.WxPayPackageReq
import com.rendator.android.network.req.ZfbPayPackageReq

import io.reactivex.disposables.CompositeDisposable

class PayPresenter(view: PayContract.PayView,
                   disposables: CompositeDisposable) : ViewPresenter<PayContract.PayView>(view, disposables), PayContract.PayActions {

    override fun requestWxPackage(order_id: String, payType: Int, tel: String, name: String, address: String) {
        // With a null disposables the safe call skips evaluating its argument too, so no request
        // is made at all.
        disposables?.add(
                ApiRepository.getWxPayPackage(WxPayPackageReq(order_id, payType, tel, name, address))
                        .subscribe({
                            // Resolved to the WxPayPackageResp overload; the private
                            // handleResponse overloads differ only by parameter type.
                            handleResponse(it)
                        }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
        )
    }

    private fun handleResponse(it: WxPayPackageResp) {
        view?.onWxPayPackage(it)
    }

    /**
     * Same flow as requestWxPackage, with the Zfb request and response types.
     */
    override fun requestZfbPackage(order_id: String, payType: Int, tel: String, name: String, address: String) {
        disposables?.add(ApiRepository.getZfbPayPackage(ZfbPayPackageReq(order_id, payType, tel, name, address))
                .subscribe({
                    handleResponse(it)
                }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }
        })
        )
    }

    private fun handleResponse(it: ZfbPayPackageResp) {
        view?.onZfbPayPackage(it)
    }


    /**
     * The query's result body is ignored. Any success reports true to the view, and a failure
     * reports nothing.
     */
    override fun zfbPayCallback(orderTradeNo: String, payType: Int) {
        // The query is keyed by the trade number, not the order id used for the package request.
        disposables?.add(ApiRepository.queryPayResult(orderTradeNo, payType).subscribe({
            view?.onPayResultReported(true)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }
        })
        )
    }

    /**
     * Mirrors zfbPayCallback, but a success reports false instead.
     */
    override fun callbackWxPay(req: WxPayCallbackReq) {
        disposables?.add(ApiRepository.reportWxPayCallback(req).subscribe({
            view?.onPayResultReported(false)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }
        })
        )
    }

}
