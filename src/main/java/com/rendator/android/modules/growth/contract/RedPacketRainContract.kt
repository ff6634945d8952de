/*
 * Pairs the red-packet rain view with a presenter that reports a round's result from a count and a
 * flag and loads the total gains, while results, totals and errors go back through the view.
 */
package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.activity.RedPacketRainResultResp
import com.rendator.android.netdata.activity.RedPacketTotalGainsResp

interface RedPacketRainContract {

    interface View2 : MvpView {
        /**
         * result is nullable and comes with a separate shouldFinish flag, so the view gets both.
         */
        fun showRedPacketRainResult(result: RedPacketRainResultResp?,shouldFinish:Boolean)
        fun showTotalGains(result : RedPacketTotalGainsResp)
        /**
         * This is redeclared from MvpView with the same nullable message, so this screen's
         * failures reach the view through it.
         */
        override fun showError(msg: String?)
    }

    interface Presenter : BasePresenter2<View2> {
        fun showRainResult(count: Int, flag: Boolean)
        fun loadTotalGains()
    }


}
