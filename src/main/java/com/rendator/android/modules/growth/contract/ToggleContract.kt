/*
 * Pairs a presenter that loads sign-in info with a view that gets only a success flag for the
 * sign-in.
 */
package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView

interface ToggleContract {

    interface View2 : MvpView {
        fun showSignInResult(success: Boolean)
    }

    interface Presenter : BasePresenter2<View2> {
        fun loadSignInInfo()
    }
}
