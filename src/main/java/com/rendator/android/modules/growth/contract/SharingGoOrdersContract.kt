package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.sharinggo.SharingGoOrdersResp

/**
 * Pairs a view that lists sharing-go orders with a presenter that loads them.
 */
interface SharingGoOrdersContract {

    interface View2 : MvpView {
        fun showSharingGoOrders(orders: List<SharingGoOrdersResp>)
    }

    interface Presenter : BasePresenter2<View2> {
        fun loadSharingGoOrders()
    }
}
