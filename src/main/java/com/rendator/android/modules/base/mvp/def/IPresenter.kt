package com.rendator.android.modules.base.mvp.def

/**
 * A presenter bound to one view of type V. The owning screen calls detachView when it is
 * destroyed, after which the presenter no longer reaches the view.
 */
interface IPresenter<V : MvpView> {
    fun detachView()
}
