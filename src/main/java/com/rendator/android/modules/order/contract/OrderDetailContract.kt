/*
 * Pairs a view that displays a single order detail with a presenter that loads that detail by
 * order id.
 */
package com.rendator.android.modules.order.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.order.OrderDetailBean

/**
 * The view receives the loaded order detail.
 */
interface OrderDetailContract {

    interface OrderDetailView : MvpView {
        fun showDetail(detail : OrderDetailBean)

    }

    interface OrderDetailPresenter: BasePresenter2<OrderDetailView> {
        fun loadOrderDetail(orderId: String)
    }
}
