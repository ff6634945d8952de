/*
 * Claims a prize using a request built by the caller and tells the view when the claim succeeds.
 * The subscription is kept in the supplied CompositeDisposable, so it can be cancelled along with
 * everything else in it.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.RefreshContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.SharingGoReceiveReq
import io.reactivex.disposables.CompositeDisposable

class SharingGoReceivePresenter : ViewPresenter<RefreshContract.View2>, RefreshContract.Presenter {

    constructor(view: RefreshContract.View2, disposable: CompositeDisposable) : super(view, disposable)

    /**
     * The response body is not used. Any success calls view.onPrizeReceived(), and an error message
     * is shown as a toast.
     */
    override fun receiveSharingGo(mReq: SharingGoReceiveReq) {
        // The request object is sent unchanged, so the caller must fill it in before calling.
        ApiRepository.receiveSharingGoPrize(mReq)
                .subscribe({view?.onPrizeReceived()}, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showToast(msg)
                    }
                })
                .apply {
                    disposables?.add(this)
                }
    }
}
