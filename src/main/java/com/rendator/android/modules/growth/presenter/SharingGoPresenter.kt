/*
 * Drives the shared-go screen through four remote calls: loading the index, loading winners,
 * joining with a step count and switching notices. Success goes to a view method and errors go to
 * view.showError, except for the notice switch, which drops both its result and its errors. Every
 * subscription is added to the shared CompositeDisposable, and view is reached through ?. so a
 * missing view gets no calls.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.SharingGoIndexContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SharingGoPresenter(view: SharingGoIndexContract.View2, disposables: CompositeDisposable) :
        ViewPresenter<SharingGoIndexContract.View2>(view, disposables),
        SharingGoIndexContract.Presenter {
    /**
     * Casts what it receives to Throwable and hands it to an empty handler, so errors given to it
     * are silently swallowed.
     */
    private class ErrorIgnoreConsumer<T : Any> : Consumer<T> {
        override fun accept(t: T) {
            handleError(t as Throwable)
        }

        private fun handleError(e: Throwable) {

        }

        companion object {
            /**
             * One shared instance typed on Any, usable as the error consumer for a stream of any
             * element type.
             */
            val instance = SharingGoPresenter.ErrorIgnoreConsumer<Any>()
        }
    }

    class NoOpConsumer<T : Any> : Consumer<T> {
        override fun accept(t: T) {
        }

        companion object {
            /**
             * Shared instance typed on Any, so it can accept results of any type and ignore them.
             */
            val instance = SharingGoPresenter.NoOpConsumer<Any>()
        }

    }

    /**
     * The index is reloaded through requestIndex only after joining succeeds. A failed join
     * shows its message and loads nothing.
     */
    override fun joinSharingGo(steps: Int) {
        val disposable = RemoteApi.ApiRepository.joinSharingGo(steps)
                .subscribe({ requestIndex() }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }

    override fun requestWinners() {
        val disposable = RemoteApi.ApiRepository.getSharingGoWinners()
                .subscribe({ winners ->
                    view?.showSharingGoWinners(winners)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }

    override fun setNoticeEnabled(enabled: Boolean) {
        // True sends "all" and false sends "none"; the outcome is ignored either way, so the view
        // is never told whether the change worked.
        val disposable = RemoteApi.ApiRepository.setSharingGoNotice(if (enabled) "all" else "none")
                .subscribe(NoOpConsumer.instance, ErrorIgnoreConsumer.instance)
        disposables?.add(disposable)
    }

    override fun requestIndex() {
        val disposable = RemoteApi.ApiRepository.getSharingGoIndex()
                .subscribe({ resp ->
                    view?.showSharingGoIndex(resp)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
        disposables?.add(disposable)
    }


}
