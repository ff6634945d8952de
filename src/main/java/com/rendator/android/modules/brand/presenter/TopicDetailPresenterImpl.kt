/*
 * Loads a merchant topic in sequence: the detail request runs first, and only its success triggers
 * page 1 of the topic waterfall. Danmaku is loaded separately and on request. Detail and danmaku
 * go through ApiRepository with ErrorConsumer, while the waterfall uses ApiClient with an
 * ApiSubscriber callback. Every request is added to the shared disposables, and every error ends
 * in view.showError.
 */
package com.rendator.android.modules.brand.presenter

import com.google.gson.JsonArray
import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.brand.contract.TopicDetailContract
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.DanmakuReq
import com.rendator.android.network.req.MerchantTopicDetailReq
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.support.data.model.info.PageInfo
import com.rendator.trade.data.TopicApi
import com.rendator.trade.data.waterfall.WaterFallFactory
import io.reactivex.disposables.CompositeDisposable

class TopicDetailPresenterImpl(view: TopicDetailContract.TopicDetailView, disposable: CompositeDisposable) : ViewPresenter<TopicDetailContract.TopicDetailView>(view, disposable), TopicDetailContract.TopicDetailPresenter {

    private var topicId: String = ""
    private var topicUserId: String = ""

    /**
     * Stores the id before the request goes out.
     */
    fun loadTopicDetail(topicId: String) {
        this.topicId = topicId
        val disposable = ApiRepository.getMerchantTopicDetail(MerchantTopicDetailReq(topicId)).subscribe({
            // Falls back to an empty string when the response, its info or the user id is null.
            topicUserId = it?.info?.topicUserId ?: ""
            view?.showTopicDetail(it)
            // Chained here, so a failed detail request never loads the waterfall.
            loadWaterFall(1)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }
        })
        disposables?.add(disposable)
    }

    /**
     * Page 1 comes from loadTopicDetail; callers pass later indexes for more pages.
     */
    fun loadWaterFall(pageIndex: Int) {
        addDisposable(ApiClient.call(ApiClient.getService(TopicApi::class.java).getWaterFall(pageIndex, "topicView"), ApiSubscriber<ApiResponse<PageInfo<JsonArray>>>(object : ApiCallback<ApiResponse<PageInfo<JsonArray>>> {
            override fun onSuccess(data: ApiResponse<PageInfo<JsonArray>>) {
                data.data.let {
                    // Converts the page's raw JSON array into typed waterfall items; isNextPage
                    // becomes the view's hasMore flag.
                    val waterFall = WaterFallFactory().convert(it.data)
                    view?.showWaterFall(waterFall, it.isNextPage)
                }
            }

            override fun onFailure(error: ResponseError) {
                view?.showError(error.message)
            }

        })))
    }

    /**
     * Uses the id passed in, not the stored topicId, and loadTopicDetail never calls it.
     */
    fun loadDanmaku(topicId: String) {
        val disposable = ApiRepository.getDanmaku(DanmakuReq(topicId)).subscribe({
            view?.showDanmaku(it)
        }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                view?.showError(msg)
            }
        })
        disposables?.add(disposable)
    }

}
