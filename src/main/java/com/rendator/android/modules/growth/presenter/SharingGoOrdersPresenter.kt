/*
 * Fetches the user's orders in a single request with no paging and hands the list to the view,
 * while an error message becomes a toast through the view. The subscription is kept in the
 * CompositeDisposable given to the constructor.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.SharingGoOrdersContract
import com.rendator.android.netdata.sharinggo.SharingGoOrdersResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import io.reactivex.disposables.CompositeDisposable

class SharingGoOrdersPresenter: ViewPresenter<SharingGoOrdersContract.View2>, SharingGoOrdersContract.Presenter {
    constructor(view: SharingGoOrdersContract.View2, disposable: CompositeDisposable) : super(view, disposable)
    override fun loadSharingGoOrders() {
        ApiRepository.getSharingGoOrders()
                .subscribe({onOrders(it)}, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showToast(msg)
                    }
                })
                .apply {
                    disposables?.add(this)
                }
    }


    /**
     * An empty list is passed on as is; the view decides how to show it.
     */
    private fun onOrders(list: List<SharingGoOrdersResp>) = view?.showSharingGoOrders(list)
}
