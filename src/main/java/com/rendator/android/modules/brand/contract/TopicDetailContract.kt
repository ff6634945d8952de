/*
 * Pairs the merchant topic detail view with its presenter; the view takes the topic detail,
 * waterfall pages with a more-pages flag, and danmaku.
 */
package com.rendator.android.modules.brand.contract

import com.rendator.android.modules.base.mvp.contract.BasePresenter2
import com.rendator.android.modules.base.mvp.contract.MvpView
import com.rendator.android.netdata.detail.DanmakuResp
import com.rendator.android.netdata.detail.MerchantTopicDetailResp
import com.rendator.trade.data.waterfall.WaterFallInfo
import org.json.JSONException

interface TopicDetailContract {
    interface TopicDetailView : MvpView {
        @Throws(JSONException::class)
        fun showTopicDetail(resp: MerchantTopicDetailResp?)
        fun showWaterFall(list: List<WaterFallInfo<Any>>, hasMore: Boolean)
        fun showDanmaku(resp: DanmakuResp)
    }

    /**
     * The presenter interface declares nothing, so callers need the concrete implementation to
     * start any load.
     */
    interface TopicDetailPresenter : BasePresenter2<TopicDetailView> {

    }
}
