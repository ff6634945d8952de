/*
 * Declares the exchange screen's pair: the presenter's exchange call takes a topic id and a date
 * string, and the view only hears that it finished.
 */
package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView

interface ExchangeContract {

    interface View2 : MvpView {
        fun showExchangeDone()
    }

    interface Presenter : BasePresenter2<View2> {
        fun exchange(topicId: String, ymdTime: String)
    }
}
