/*
 * Fetches one page of the "orderSuccess" waterfall through ApiClient. It converts the page's raw
 * JsonArray into list items with WaterFallFactory and gives the view those items plus the page's
 * next-page flag. A failure passes the ResponseError message to the view. Results go to the
 * constructor's mView directly rather than through a nullable view reference.
 */
package com.rendator.android.modules.order.presenter

import com.google.gson.JsonArray
import com.rendator.android.modules.base.mvp.BasePresenter2
import com.rendator.android.modules.order.contract.WaterFallContract
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.support.data.model.info.PageInfo
import com.rendator.trade.data.TopicApi
import com.rendator.trade.data.waterfall.WaterFallFactory

class OrderSuccessPresenter(val mView: WaterFallContract.WaterFallView): BasePresenter2<WaterFallContract.WaterFallView>(), WaterFallContract.WaterFallPresenter {

    override fun loadWaterFall(tag: String, page: Int) {
        // Only page varies between calls. The source name is fixed, and tag is not sent.
        val disposable = ApiClient.call(ApiClient.getService(TopicApi::class.java).getWaterFall(page, "orderSuccess"), ApiSubscriber<ApiResponse<PageInfo<JsonArray>>>(object : ApiCallback<ApiResponse<PageInfo<JsonArray>>>{
            override fun onSuccess(data: ApiResponse<PageInfo<JsonArray>>) {
                // data.getData() and data.data read the same PageInfo, so items and the next-page
                // flag always come from the same page.
                val list = WaterFallFactory().convert(data.getData().data)
                mView.showItems(list, data.data.isNextPage)

            }

            override fun onFailure(error: ResponseError) {
                mView.showError(error.message)
            }

        }))
        addDisposable(disposable)
    }
}
