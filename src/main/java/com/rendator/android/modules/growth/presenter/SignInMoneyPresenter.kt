/*
 * Loads red packet sign-in information in one request and passes only the response's res field to
 * the view. Any error message goes to view.showError. The subscription joins the
 * CompositeDisposable passed to the constructor.
 */
package com.rendator.android.modules.growth.presenter

import com.rendator.android.modules.base.mvp.ViewPresenter
import com.rendator.android.modules.growth.contract.ToggleContract
import com.rendator.android.netdata.signin.RedPacketSignInResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import io.reactivex.disposables.CompositeDisposable

class SignInMoneyPresenter : ViewPresenter<ToggleContract.View2>, ToggleContract.Presenter {
    constructor(view: ToggleContract.View2, disposable: CompositeDisposable) : super(view, disposable)
    /**
     * Each call starts its own request and adds its own subscription, so two calls show the result
     * twice.
     */
    override fun loadSignInInfo() {
        ApiRepository.getRedPacketSignIn()
                .subscribe({onSignIn(it)}, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        view?.showError(msg)
                    }
                })
                .apply {
                    disposables?.add(this)
                }
    }

    /**
     * The res field of the response is passed straight to showSignInResult.
     */
    private fun onSignIn(resp: RedPacketSignInResp) {
        view?.showSignInResult(resp.res)
    }
}
