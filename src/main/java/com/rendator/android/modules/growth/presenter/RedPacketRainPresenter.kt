/*
 * Requests the result of a red packet rain round and the user's total gains. Each response is
 * forwarded to the view and each error message to view.showError. Both subscriptions are added to
 * the CompositeDisposable passed in, so clearing it ends them together.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.RedPacketRainContract
import com.rendator.android.netdata.activity.RedPacketRainResultResp
import com.rendator.android.netdata.activity.RedPacketTotalGainsResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import io.reactivex.disposables.CompositeDisposable

class RedPacketRainPresenter : ViewPresenter<RedPacketRainContract.View2>, RedPacketRainContract.Presenter {
    constructor(view: RedPacketRainContract.View2, disposable: CompositeDisposable) : super(view, disposable)
    /**
     * The flag is never sent to the server; it is carried through onResult so the view receives it
     * with the result.
     */
    override fun showRainResult(count: Int, flag: Boolean) {
        ApiRepository.getRedPacketRainResult(count)
                .subscribe({onResult(it, flag)}, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
                .apply {
                    disposables?.add(this)
                }
    }

    override fun loadTotalGains() {
        ApiRepository.getRedPacketTotalGains()
                .subscribe({onGains(it)}, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
                .apply {
                    disposables?.add(this)
                }
    }

    private fun onResult(resp: RedPacketRainResultResp, flag: Boolean) = view?.showRedPacketRainResult(resp, flag)
    private fun onGains(resp: RedPacketTotalGainsResp) = view?.showTotalGains(resp)
}
