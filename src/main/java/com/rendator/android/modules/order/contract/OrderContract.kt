/*
 * Declares the view and presenter pair for the order flow. The presenter takes request objects for
 * payment, order creation, freight estimation and pre-order info. The view has one show method for
 * each of the matching response types.
 */
package com.rendator.android.modules.order.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.order.CreateOrderResp
import com.rendator.android.netdata.order.EstimateFreightResp
import com.rendator.android.netdata.order.PreOrderInfoResp
import com.rendator.android.netdata.order.WxPayPackageResp
import com.rendator.android.network.req.CreateOrderReq
import com.rendator.android.network.req.EstimateFreightReq
import com.rendator.android.network.req.WxPayPackageReq

interface OrderContract {
    interface OrderView : MvpView{
        fun showPreOrder(resp: PreOrderInfoResp)
        fun showFreight(resp: EstimateFreightResp)
        fun showCreateOrder(resp: CreateOrderResp)
        fun showWxPay(resp: WxPayPackageResp)
    }

    interface OrderPresenter: BasePresenter2<OrderView>{
        /**
         * The remark is passed next to the request object rather than inside it.
         */
        fun requestWxPay(mReq: WxPayPackageReq, remark: String)
        fun createOrder(mReq: CreateOrderReq)
        fun estimateFreight(mReq: EstimateFreightReq)
        fun loadPreOrderInfo(topicId: String)
    }
}
