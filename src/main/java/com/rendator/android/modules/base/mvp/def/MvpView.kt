package com.rendator.android.modules.base.mvp.def

/**
 * What every MVP screen offers its presenter: a loading state and short messages.
 * MVPActivity and MVPFragment show loading as the progress dialog and messages as toasts; other
 * screens override what they show. Errors and messages go to showToast unless a screen overrides
 * them.
 */
interface MvpView {
    fun showLoading() {}

    fun hideLoading() {}

    fun showToast(message: String?) {}

    fun showError(message: String?) {
        showToast(message)
    }

    fun showMessage(message: String?) {
        showToast(message)
    }
}
