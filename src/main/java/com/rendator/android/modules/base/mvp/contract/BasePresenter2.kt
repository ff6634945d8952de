package com.rendator.android.modules.base.mvp.contract

import com.rendator.android.modules.base.mvp.def.IPresenter

/**
 * The presenter side of a contract: ViewPresenter and mvp.BasePresenter2 supply detachView.
 */
interface BasePresenter2<V : MvpView> : IPresenter<V>
