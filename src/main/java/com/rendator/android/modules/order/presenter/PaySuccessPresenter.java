/*
 * Loads two things for the screen shown after payment: the post-payment order data and pages of
 * "orderSuccess" waterfall items. Each result is forwarded to the matching
 * AfterPayedContract.View2 method. Both subscriptions are registered through the base presenter's
 * addDisposable.
 */
package com.rendator.android.modules.order.presenter;

import com.rendator.android.modules.base.mvp.BasePresenter2;
import com.rendator.android.modules.order.contract.AfterPayedContract;
import com.rendator.android.netdata.MainWaterFallResp;
import com.rendator.android.netdata.order.AfterPayedResp;
import com.rendator.android.network.ErrorConsumer;
import com.rendator.android.network.api2.ApiRepository;
import com.rendator.android.network.api2.TopicModel;

import io.reactivex.disposables.Disposable;

public class PaySuccessPresenter extends BasePresenter2<AfterPayedContract.View2> implements AfterPayedContract.Presenter {

    AfterPayedContract.View2 view;

    public PaySuccessPresenter(AfterPayedContract.View2 view){
        this.view = view;
    }

    /**
     * Requests the given page of the waterfall under the fixed "orderSuccess" key; orderId is not
     * passed on to the request.
     */
    public void loadWaterFall(String orderId, int page) {
        Disposable disposable = TopicModel.INSTANCE.getWaterFall(page, "orderSuccess")
                .subscribe(
                        resp -> onWaterFallLoaded(resp),
                        throwable -> onError(throwable)
                );
        addDisposable(disposable);
    }

    private void onWaterFallLoaded(MainWaterFallResp resp) throws Exception {
        // Passes the item list and the next-page flag straight to the view.
        view.showWaterFall(resp.getData(), resp.getNextPage());
    }

    /**
     * Waterfall failures show the throwable's own message. Post-payment data failures instead go
     * through ErrorConsumer.
     */
    private void onError(Throwable throwable) throws Exception {
        view.showMessage(throwable.getMessage());
    }

    public void loadAfterPayed(String orderId) {
        Disposable disposable = ApiRepository.INSTANCE.getOrderAfterPayed(orderId)
                .subscribe(
                        resp -> onAfterPayed(resp),
                        new ErrorConsumer() {
                            @Override
                            public void onMessage(String message) {
                                view.showMessage(message);
                            }
                        }
                );
        addDisposable(disposable);
    }

    private void onAfterPayed(AfterPayedResp resp) throws Exception {
        view.showAfterPayed(resp);
    }

}
