package com.rendator.android.modules.base.mvp.contract

import com.rendator.android.modules.base.mvp.def.IPresenter

/**
 * The presenter side of a contract, for the Java contracts: mvp.BasePresenter2 supplies detachView.
 */
interface MvpPresenter<V : MvpView> : IPresenter<V>
