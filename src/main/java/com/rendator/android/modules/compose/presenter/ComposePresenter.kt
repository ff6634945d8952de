/*
 * Connects the compose screen to OrderService. publishTks publishes a thanks video and
 * loadRecommendCards fetches recommended cards; each subscribes to its service call and pushes the
 * result or error to the view. Every subscription goes into the disposables container inherited
 * from ViewPresenter, so clearing that container cancels requests still in flight. The view is
 * reached only through safe calls, so results that arrive while it is null are dropped.
 */
package com.rendator.android.modules.compose.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.compose.contract.ComposeContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.req.PublishTksReq
import io.reactivex.disposables.CompositeDisposable

class ComposePresenter(
    view: ComposeContract.ComposeView,
    disposable: CompositeDisposable
) : ViewPresenter<ComposeContract.ComposeView>(view, disposable),
    ComposeContract.ComposePresenter {

    override fun publishTks(publishReq: PublishTksReq) {
        // hideLoading runs on both success and failure. This presenter never calls showLoading
        // itself.
        val subscription = OrderService.publishThxVideo(publishReq).subscribe({
            view?.hideLoading()
            view?.showVideo(it)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.hideLoading()
                view?.showError(msg)
                // Only the failure path calls onPublishFailed(); the success path leaves the view as
                // showVideo() sets it.
                view?.onPublishFailed()
            }
        })
        // If disposables is null, the subscription is not tracked, and clearing the container will
        // not cancel it.
        disposables?.add(subscription)
    }

    override fun loadRecommendCards() {
        val subscription = OrderService.getThxRecommendList()
            .subscribe({
                // No loading state is touched here, so a failed load leaves the list as it was.
                view?.showCardList(it)
            }, SilentErrorHandler())
        disposables?.add(subscription)
    }

    // Errors while loading the recommended cards are ignored
    class SilentErrorHandler : ErrorConsumer() {
        override fun onMessage(msg: String) {}
    }

}
