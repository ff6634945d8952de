/*
 * Pairs the after-payment screen's view with its presenter; the view receives the post-payment
 * order data and pages of waterfall items.
 */
package com.rendator.android.modules.order.contract;

import com.rendator.android.modules.base.mvp.contract.MvpPresenter;
import com.rendator.android.modules.base.mvp.contract.MvpView;
import com.rendator.android.netdata.WaterFallData;
import com.rendator.android.netdata.order.AfterPayedResp;

import java.util.List;

public interface AfterPayedContract {
    interface View2 extends MvpView {
        void showAfterPayed(AfterPayedResp resp);

        /**
         * hasNextPage tells the view whether another page can be requested; PaySuccessPresenter
         * passes the response's getNextPage() value.
         */
        void showWaterFall(List<WaterFallData> waterFallData, boolean hasNextPage);
    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
