/*
 * Pairs a view that receives a list of waterfall items plus a has-more flag with a presenter that
 * loads them by tag and page number.
 */
package com.rendator.android.modules.order.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.trade.data.waterfall.WaterFallInfo

interface WaterFallContract {
    interface WaterFallView : MvpView{
        fun showItems(data: MutableList<WaterFallInfo<Any>>, hasMore: Boolean)
    }

    interface WaterFallPresenter: BasePresenter2<WaterFallView>{
        fun loadWaterFall(tag: String, page: Int)
    }

}
