package com.rendator.android.modules.garden.hashtag

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.garden.contract.HashTagContract
import com.rendator.android.netdata.hashtag.HashTagsResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.HashTagsReq
import com.rendator.support.data.DataCenter

import io.reactivex.disposables.CompositeDisposable

class HashTagListPresenter(view: HashTagContract.HashTagView3, disposables: CompositeDisposable)
    : ViewPresenter<HashTagContract.HashTagView3>(view, disposables), HashTagContract.HashTagPresenter {

    /**
     * The category goes back to the view with the response, so the view can tell which category a
     * page of results belongs to.
     */
    override fun loadHashTags(hashTagCategory: Int, pageNum: Int, pageSize: Int) {
        val req = HashTagsReq(10, DataCenter.getUserId(), hashTagCategory, pageNum, pageSize)
        val disposable = ApiRepository.getHashTags(req).subscribe({ res: HashTagsResp ->
            getView()?.showHashTags(res,hashTagCategory)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                // getView() can be null once the view is gone, and then the result or error is
                // dropped.
                getView()?.showError(msg)
            }
        })
        // Adding to the shared disposables lets clearing them cancel this request.
        getDisposables()?.add(disposable)

    }
}
