/*
 * Presenter that requests the brand list for a type and pushes the recommended brands and the
 * next-page flag to its view, or an error message on failure.
 */
package com.rendator.android.modules.brand.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.brand.contract.BrandListContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.BrandReq
import io.reactivex.disposables.CompositeDisposable

class BrandListPresenterImpl(view: BrandListContract.BrandListView, disposables: CompositeDisposable) : ViewPresenter<BrandListContract.BrandListView>(view, disposables), BrandListContract.BrandListPresenter {

    override fun loadBrands(type: Int) {
        val disposable = ApiRepository.getBrandList(BrandReq(type)).subscribe({
            // A null view means the screen is gone and the result is dropped.
            view?.showBrands(it.recommends, it.next)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }

        })
        // The subscription joins the shared disposables so it can be cleared with the view; a null
        // container leaves it untracked.
        disposables?.add(disposable)
    }


}
