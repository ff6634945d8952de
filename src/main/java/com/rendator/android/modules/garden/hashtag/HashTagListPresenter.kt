/*
 * Requests hashtags for the current user and passes the result, or an error message, to the view.
 * loadHashTags builds the request, subscribes to the repository call and adds the subscription to
 * the presenter's disposables. The view is fetched inside each callback, so if getView() returns
 * null at that point the result or message is dropped.
 */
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
     * The needHeader flag goes back to the view with the response, so the view knows whether the
     * page carries the header to show.
     */
    override fun loadHashTags(needHeader: Int, id: Int, pageNum: Int) {
        val req = HashTagsReq(10, DataCenter.getUserId(), needHeader, id, pageNum)
        val disposable = ApiRepository.getHashTags(req).subscribe({ res: HashTagsResp ->
            getView()?.showHashTags(res,needHeader)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                getView()?.showError(msg)
            }
        })
        // If getDisposables() returns null, the subscription is not tracked and keeps running
        // until the request completes.
        getDisposables()?.add(disposable)

    }
}
