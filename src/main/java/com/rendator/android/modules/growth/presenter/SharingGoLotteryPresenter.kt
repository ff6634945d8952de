/*
 * Sends a lottery draw request for a topic and date and, on success, tells the view the exchange
 * is done; every failure goes to a handler whose message callback does nothing. The subscription
 * joins the shared disposables.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.ExchangeContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.SharingGoLotteryReq
import io.reactivex.disposables.CompositeDisposable

class SharingGoLotteryPresenter(view: ExchangeContract.View2, disposables: CompositeDisposable) :
        ViewPresenter<ExchangeContract.View2>(view, disposables), ExchangeContract.Presenter {

    /**
     * Error consumer that drops the message, so a failed draw shows nothing to the user.
     */
    class LotteryErrorHandler : ErrorConsumer() {
        override fun onMessage(msg: String) {
            // 错误时不做处理
        }

    }

    override fun exchange(topicId: String, ymdTime: String) {
        val disposable = RemoteApi.ApiRepository.drawSharingGoLottery(SharingGoLotteryReq("3", ymdTime, topicId))
                .subscribe({
                    view?.showExchangeDone()
                }, LotteryErrorHandler())
        disposables?.add(disposable)
    }


}
