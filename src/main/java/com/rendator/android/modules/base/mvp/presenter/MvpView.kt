package com.rendator.android.modules.base.mvp.presenter

/**
 * The MVP view as the contracts under this package name it; the same type as def.MvpView.
 */
interface MvpView : com.rendator.android.modules.base.mvp.def.MvpView
