/*
 * Pairs GroupPayPresenter's two group-buy requests with the view callbacks that receive their
 * responses.
 */
package com.rendator.android.modules.payment.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView
import com.rendator.android.netdata.groupbuy.GroupPayCallbackResp
import com.rendator.android.netdata.groupbuy.GroupPayResp

interface GroupPayContract {

    /**
     * The presenter side: GroupPayPresenter implements it for a GroupPayView.
     */
    interface GroupPayActions : BasePresenter2<GroupPayView>

    interface GroupPayView : MvpView {
        /**
         * tradeType is echoed back unchanged from the pay call that produced this response.
         */
        fun onGroupPay(tradeType: String, response: GroupPayResp)
        fun onGroupPayCallback(response: GroupPayCallbackResp)
    }

}
