/*
 * Presenter that receives its view and an optional CompositeDisposable at construction. detachView
 * drops the view, and addDisposable ignores disposables when no composite was given.
 */
package com.rendator.android.modules.base.mvp

import com.rendator.android.modules.base.mvp.def.IPresenter
import com.rendator.android.modules.base.mvp.def.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class ViewPresenter<V : MvpView>(
        // Subclasses read these as view and disposables, or through getView and getDisposables.
        @get:JvmName("view") protected var view: V?,
        @get:JvmName("disposables") protected val disposables: CompositeDisposable?) : IPresenter<V> {

    protected fun getView(): V? {
        return view
    }

    protected fun getDisposables() = disposables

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
