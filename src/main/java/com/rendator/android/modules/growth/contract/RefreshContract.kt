/*
 * Pairs a view that is told when a prize was received with a presenter that sends a sharing-go
 * receive request the caller builds.
 */
package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.network.req.SharingGoReceiveReq

interface RefreshContract {

    interface View2 : MvpView {
        fun onPrizeReceived()
    }

    interface Presenter : BasePresenter2<View2> {
        fun receiveSharingGo(mReq: SharingGoReceiveReq)
    }
}
