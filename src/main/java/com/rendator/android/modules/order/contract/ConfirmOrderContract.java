/*
 * Pairs the order confirmation view with its presenter. The view receives errors, the WeChat pay
 * package, order details and freight estimates.
 */
package com.rendator.android.modules.order.contract;

import com.rendator.android.modules.base.mvp.contract.MvpPresenter;
import com.rendator.android.modules.base.mvp.contract.MvpView;
import com.rendator.android.netdata.order.EstimateFreightResp;
import com.rendator.android.netdata.order.OrderDetailBean;
import com.rendator.android.netdata.order.WxPayPackageResp;

public interface ConfirmOrderContract {
    interface View2 extends MvpView {
        /**
         * ConfirmOrderPresenter calls this with the message that ErrorConsumer extracts from any
         * failed request.
         */
        void showError(String message);

        void showWxPayPackage(WxPayPackageResp resp);

        void showOrderDetail(OrderDetailBean resp);

        void onFreightEstimated(EstimateFreightResp resp);

        void onRemarkSaved(String remark);
    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
