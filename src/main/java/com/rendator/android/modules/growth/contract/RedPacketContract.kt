/*
 * Pairs a red-packet view with its presenter: the presenter loads the summary info, one page of
 * the list, and asks to cash out a money string, and the view gets each result or an error.
 */
package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.signin.RedPacketInfoResp
import com.rendator.android.netdata.signin.RedPacketList

interface RedPacketContract {

    interface View2 : MvpView {
        fun showRedPacketInfo(redPacketInfo : RedPacketInfoResp)
        fun showRedPacketList(redPacketList : RedPacketList)
        fun showCashSuccess(money: String)
        /**
         * The message is nullable, so the view must cope with an error that has no text.
         */
        fun showRequestError(msg: String?)
    }

    interface Presenter : BasePresenter2<View2> {
        fun loadRedPacketInfo()
        fun loadRedPacketList(page: Int)
        fun getCash(money: String)
    }


}
