/*
 * Runs the two group-buy payment requests through GroupBuyService and hands each result to the
 * view. pay creates the payment for a topic and trade type, and payCallback sends the order number
 * with realName, cell and address. Each subscription is added to the shared disposables so it is
 * disposed along with them. Failures reach the view only as a message through showError, together
 * with hideLoading.
 */
package com.rendator.android.modules.payment.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.payment.contract.GroupPayContract
import com.rendator.android.netdata.groupbuy.GroupPayCallbackResp
import com.rendator.android.netdata.groupbuy.GroupPayResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.GroupBuyService
import com.rendator.android.network.req.GroupPayCallbackReq
import com.rendator.android.network.req.GroupPayReq

import io.reactivex.disposables.CompositeDisposable

class GroupPayPresenter(view: GroupPayContract.GroupPayView, disposable: CompositeDisposable) : ViewPresenter<GroupPayContract.GroupPayView>(view, disposable), GroupPayContract.GroupPayActions {
    fun payCallback(orderNo: String, realName: String, cell: String, address: String) {
        // Success goes to the GroupPayCallbackResp overload of handleResponse; the two private
        // overloads are chosen by argument type.
        val subscribe = GroupBuyService.handlePayCallback(GroupPayCallbackReq(orderNo, realName, cell, address))
                .subscribe({
                    handleResponse(it)
                },
                        object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                view?.showError(msg)
                                view?.hideLoading()
                            }
                        }
                )
        disposables?.add(subscribe)
    }

    private fun handleResponse(resp: GroupPayCallbackResp) {
        view?.onGroupPayCallback(resp)
    }

    fun pay(topicId: String, tradeType: String) {
        val subscribe = GroupBuyService.payGroup(GroupPayReq(topicId, tradeType))
                .subscribe({
                    // tradeType is passed along so the view can tell which payment type this
                    // response answers.
                    handleResponse(tradeType, it)
                },
                        object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                view?.hideLoading()
                                view?.showError(msg)
                            }
                        }
                )
        disposables?.add(subscribe)
    }

    private fun handleResponse(tradeType: String, resp: GroupPayResp) {
        view?.onGroupPay(tradeType, resp)
    }
}
