package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.sharinggo.SharingGoIndexResp
import com.rendator.android.netdata.sharinggo.SharingGoWinnerResp

interface SharingGoIndexContract {

    interface View2 : MvpView {
        fun showSharingGoIndex(sharingGoIndexModel: SharingGoIndexResp)
        fun showSharingGoWinners(sharingGoWinners: List<SharingGoWinnerResp>)
    }

    /**
     * Unlike the other contracts here, this presenter exposes its own calls for the index, the
     * winners, joining with a step count and the notice switch.
     */
    interface Presenter : BasePresenter2<View2> {
        fun requestWinners()
        fun requestIndex()
        fun setNoticeEnabled(enabled: Boolean)
        fun joinSharingGo(steps: Int)
    }

}
