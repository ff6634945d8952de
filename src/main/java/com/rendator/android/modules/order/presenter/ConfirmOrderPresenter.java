/*
 * Drives the order confirmation screen by loading the order detail, estimating freight and
 * requesting the WeChat pay package. Each request subscribes to a reactive source and sends its
 * success result through a private handler to the matching View2 method. Failures go through
 * ErrorConsumer, which hands a message to view.showError. Each Disposable is handed to the view
 * only when the view is a ConfirmOrderActivity, since that activity's addDisposable is what holds
 * it. The order remark is sent only after a pay package arrives.
 */
package com.rendator.android.modules.order.presenter;

import android.text.TextUtils;

import com.rendator.android.modules.base.mvp.BasePresenter2;
import com.rendator.android.modules.order.ConfirmOrderActivity;
import com.rendator.android.modules.order.contract.ConfirmOrderContract;
import com.rendator.android.netdata.order.EstimateFreightResp;
import com.rendator.android.netdata.order.OrderDetailBean;
import com.rendator.android.netdata.order.WxPayPackageResp;
import com.rendator.android.network.ErrorConsumer;
import com.rendator.android.network.api2.ApiRepository;
import com.rendator.android.network.api2.OrderService;
import com.rendator.android.network.req.EstimateFreightReq;
import com.rendator.android.network.req.WxPayPackageReq;

import io.reactivex.disposables.Disposable;

public class ConfirmOrderPresenter extends BasePresenter2<ConfirmOrderContract.View2> implements ConfirmOrderContract.Presenter {

    /**
     * Own reference to the view given to the constructor; every callback here goes through this
     * field.
     */
    ConfirmOrderContract.View2 view;

    public ConfirmOrderPresenter(ConfirmOrderContract.View2 view){
        this.view = view;
    }

    public void loadOrderDetail(String orderId) {
        Disposable disposable = OrderService.INSTANCE
                .getOrderDetail(orderId)
                .subscribe(
                        bean -> onOrderDetail(bean),
                        new ErrorConsumer() {
                            @Override
                            public void onMessage(String message) {
                                view.showError(message);
                            }
                        }
                );
        // Only a ConfirmOrderActivity receives the Disposable; with any other view it is not
        // stored.
        if (view instanceof ConfirmOrderActivity) ((ConfirmOrderActivity) view).addDisposable(disposable);
    }

    /**
     * "APP" and "MD5" are fixed strings sent with every pay package request, and the remark is
     * held back for onWxPayPackage.
     */
    public void loadWxPayPackage(String orderId, int couponId, String tel, String name, String address, String remark) {
        Disposable disposable =
                ApiRepository.INSTANCE.getWxPayPackage(new WxPayPackageReq(orderId, couponId, tel, name, address, "APP", "MD5"))
                .subscribe(
                        resp -> onWxPayPackage(resp, orderId, remark),
                        new ErrorConsumer() {
                            @Override
                            public void onMessage(String message) {
                                view.showError(message);
                            }
                        }
                );
        if (view instanceof ConfirmOrderActivity) ((ConfirmOrderActivity) view).addDisposable(disposable);
    }

    public void estimateFreight(EstimateFreightReq estimateFreightReq) {
        // Loading is shown before the request. The error path hides it, while the success path
        // hands the response to the view's onFreightEstimated.
        view.showLoading();
        Disposable disposable = OrderService.INSTANCE.estimateFreight(estimateFreightReq)
                .subscribe(
                        resp -> {
                            onFreightEstimated(resp);
                        },
                        new ErrorConsumer() {
                            @Override
                            public void onMessage(String message) {
                                view.hideLoading();
                                view.showError(message);
                            }
                        }
                );
        if (view instanceof ConfirmOrderActivity) ((ConfirmOrderActivity) view).addDisposable(disposable);
    }


    /**
     * Declared with throws Exception so that it can be called from the RxJava Consumer lambda.
     */
    private void onFreightEstimated(EstimateFreightResp resp) throws Exception {
        view.onFreightEstimated(resp);
    }

    private void onWxPayPackage(WxPayPackageResp resp, String orderId, String remark) throws Exception {
        // Submit the order remark; its result and errors are ignored.
        if (!TextUtils.isEmpty(remark)) {
            OrderService.INSTANCE.remarkOrder(orderId, remark).subscribe(
                    o -> {
                    },
                    throwable -> {
                    }
            );
        }

        // The pay package reaches the view without waiting for the remark request to finish.
        view.showWxPayPackage(resp);
    }

    private void onOrderDetail(OrderDetailBean resp) throws Exception {
        view.showOrderDetail(resp);
    }
}
