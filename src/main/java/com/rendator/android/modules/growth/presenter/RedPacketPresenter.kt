/*
 * Loads a page of shared red packets and the red packet summary, and requests a cash-out, each
 * through ApiRepository. Every success goes to a matching view method, and every error message
 * goes to view.showRequestError; with a null view nothing is shown. Each subscription joins the
 * CompositeDisposable given to the constructor, so clearing that container cancels pending
 * requests.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.RedPacketContract
import com.rendator.android.netdata.signin.RedPacketInfoResp
import com.rendator.android.netdata.signin.RedPacketList
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.RedPacketGetCashReq
import com.rendator.android.network.req.RedPacketShareListReq
import io.reactivex.disposables.CompositeDisposable

class RedPacketPresenter : ViewPresenter<RedPacketContract.View2>, RedPacketContract.Presenter {
    constructor(view: RedPacketContract.View2, disposable: CompositeDisposable) : super(view, disposable)
    /**
     * The page number goes into the request unchanged; any paging bounds are left to the server
     * and the view.
     */
    override fun loadRedPacketList(page: Int) {
        RedPacketShareListReq(page).let { req ->
            ApiRepository.getRedPacketShareList(req)
                    .subscribe({onList(it)}, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            view?.showRequestError(msg)
                        }
                    })
                    .apply {
                        disposables?.add(this)
                    }
        }
    }

    /**
     * The response body is ignored: on success the view gets back the same money string that was
     * sent, so it shows the requested amount, not one confirmed by the server.
     */
    override fun getCash(money: String) {
        RedPacketGetCashReq(4, money).let { req ->
            ApiRepository.getRedPacketCash(req)
                    .subscribe({view?.showCashSuccess(money)}, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            view?.showRequestError(msg)
                        }
                    })
                    .apply {
                        disposables?.add(this)
                    }
        }
    }

    override fun loadRedPacketInfo() {
        ApiRepository.getRedPacketInfo()
                .subscribe({onInfo(it)}, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showRequestError(msg)
                    }
                })
                .apply {
                    disposables?.add(this)
                }
    }

    private fun onInfo(resp: RedPacketInfoResp) = view?.showRedPacketInfo(resp)


    private fun onList(list: RedPacketList) = view?.showRedPacketList(list)
}
