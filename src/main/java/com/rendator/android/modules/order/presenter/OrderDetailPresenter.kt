/*
 * Loads the detail of a single order by id and passes either the detail or the error message to
 * the view. The subscription is registered through addDisposable so the base presenter can cancel
 * it.
 */
package com.rendator.android.modules.order.presenter

import com.rendator.android.modules.base.mvp.BasePresenter2
import com.rendator.android.modules.order.contract.OrderDetailContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderModel
import io.reactivex.disposables.CompositeDisposable

class OrderDetailPresenter(private val requestTag: String, private val disposable: CompositeDisposable):
    BasePresenter2<OrderDetailContract.OrderDetailView>(disposable), OrderDetailContract.OrderDetailPresenter {

    private var page = 1

    /**
     * page is only stored here and is not read by loadOrderDetail.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    override fun loadOrderDetail(orderId: String) {
        // The orderId is passed through as is, and the view receives the model's result unchanged.
        val subscription = OrderModel.getOrderDetail(orderId).subscribe({
            view?.showDetail(it)
        }, object: ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }
        })
        addDisposable(subscription)
    }
}
