package com.rendator.android.modules.base.mvp

import android.view.View
import android.widget.Toast
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.mvp.def.IPresenter
import com.rendator.android.modules.base.mvp.def.MvpView

abstract class MVPActivity<P : IPresenter<*>> : BaseActivity(), MvpView {
    /**
     * The presenter is created on first access via createPresenter. onDestroy forces creation if it
     * was never used.
     */
    protected val presenter: P by lazy { createPresenter() }

    /**
     * 加载presenter
     */
    abstract fun createPresenter(): P

    /**
     * The presenter as the caller's type, for screens and their dialogs that call into it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> presenterAs(): T = presenter as T

    /**
     * Empty default; subclasses override it only when needed.
     */
    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading() {
        showProgressDialog(null)
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    override fun showToast(message: String?) {
        message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * A missing view returns null and is not cached, so it is looked up again on the next call.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null){
            viewCache = HashMap()
        }
        var v: View? = viewCache!!.get(id)
        if (null == v) {
            v = findViewById(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

}
