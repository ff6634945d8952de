/*
 * Declares the presenter and view pair for the flower log: the presenter loads one page of a log
 * type, and the view receives the response.
 */
package com.rendator.android.modules.flower.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.flower.MyFlowerLogResp

interface FlowerRecordContract {


    interface Presenter : BasePresenter2<View2> {
        fun loadFlowerLog(logType: Int, pageNum: Int)
    }

    interface View2 : MvpView {
         fun showFlowerLog(log: MyFlowerLogResp)


    }
}
