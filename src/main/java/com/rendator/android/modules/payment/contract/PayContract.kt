/*
 * Declares the payment MVP contract: PayActions requests Wx or Zfb pay packages and reports
 * payment results, and PayView receives the packages and the reported-result signal from
 * PayPresenter.
 */
package com.rendator.android.modules.payment.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.netdata.order.ZfbPayPackageResp
import com.rendator.android.network.req.WxPayCallbackReq

interface PayContract {
    interface PayActions : BasePresenter2<PayView> {
        /**
         * PayPresenter wraps these five values, in this order, into the request object for the
         * package call; requestZfbPackage takes the same set.
         */
        fun requestWxPackage(order_id: String, payType: Int, tel: String, name: String, address: String)
        fun requestZfbPackage(order_id: String, payType: Int, tel: String, name: String, address: String)
        fun zfbPayCallback(orderTradeNo: String, payType: Int)
        fun callbackWxPay(req: WxPayCallbackReq)
    }

    interface PayView : MvpView {
        fun onWxPayPackage(wxPayPackageResp: WxPayPackageResp)
        fun onZfbPayPackage(zfbPayPackageResp: ZfbPayPackageResp)
        /**
         * Called after the payment result is reported: the Zfb result query passes true, and the Wx
         * callback passes false.
         */
        fun onPayResultReported(success: Boolean)
    }
}
