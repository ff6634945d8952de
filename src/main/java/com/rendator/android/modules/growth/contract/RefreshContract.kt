package com.rendator.android.modules.growth.contract

import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.base.mvp.presenter.MvpView

interface RefreshContract {

    interface View2 : MvpView {
        fun isSelectable()
    }

    /**
     * Declares no methods of its own beyond those of BasePresenter2.
     */
    interface Presenter : BasePresenter2<View2>
}
