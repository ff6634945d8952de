/*
 * Fetches one page of flower log entries for a given log type and page number, and passes either
 * the result or an error message to the attached view. The request goes through
 * FlowerNoticeService. Its subscription is added to the CompositeDisposable supplied at
 * construction, so whoever owns that container can cancel it.
 */
package com.rendator.android.modules.flower.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.flower.contract.FlowerRecordContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.FlowerNoticeService
import com.rendator.android.network.req.MyFlowerLogReq
import io.reactivex.disposables.CompositeDisposable

class FlowerLogPresenter(view:FlowerRecordContract.View2, disposable:CompositeDisposable)
    :ViewPresenter<FlowerRecordContract.View2>(view,disposable),
        FlowerRecordContract.Presenter{
    override fun loadFlowerLog(logType: Int, pageNum: Int) {
        val subscription = FlowerNoticeService.instance
                .fetchFlowerLog(MyFlowerLogReq(logType,pageNum))
                .subscribe({
                            // view is nullable, so a result that arrives while no view is attached
                            // is dropped.
                            view?.showFlowerLog(it)
                },object :ErrorConsumer(){
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
        disposables?.add(subscription)
    }

}
