/*
 * Presenter that holds its view between attachView and detachView, so callers must check for null
 * after a detach. It passes Rx disposables to an optional shared CompositeDisposable and ignores
 * them when none was given.
 */
package com.rendator.android.modules.base.mvp

import com.rendator.android.modules.base.mvp.def.IPresenter
import com.rendator.android.modules.base.mvp.def.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter2<T : MvpView>(private val disposables: CompositeDisposable? = null) : IPresenter<T> {
    var view: T? = null
        private set

    open fun attachView(mRootView: T) {
        view = mRootView
    }

    override fun detachView() {
        view = null
    }

    /**
     * 添加rx请求
     */
    fun addDisposable(disposable: Disposable) {
        disposables?.add(disposable)
    }
}
