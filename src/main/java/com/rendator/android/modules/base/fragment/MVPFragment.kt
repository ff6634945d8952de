/*
 * Binds a presenter to the fragment and routes the MvpView loading and toast calls to the base
 * progress dialog and a short toast. The presenter is created lazily by createPresenter on first
 * use. onDestroy detaches it, creating it at that point if nothing had used it. Like
 * BaseModuleFragment, it keeps its own view cache, emptied in onDestroyView.
 */
package com.rendator.android.modules.base.fragment

import android.view.View
import android.widget.Toast
import com.rendator.android.modules.base.mvp.def.IPresenter
import com.rendator.android.modules.base.mvp.def.MvpView

abstract class MVPFragment<P : IPresenter<*>> : BaseFragment2(), MvpView {

    protected val mPresenter: P by lazy { createPresenter() }
    // The same presenter under the name some fragments use.
    protected val presenter: P
        get() = mPresenter

    /**
     * 加载presenter
     */
    abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showLoading() {
        showProgressDialog(null)
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    override fun showToast(message: String?) {
        // Null messages are skipped; requireActivity throws if the fragment is not attached.
        message?.let { Toast.makeText(requireActivity(), it,Toast.LENGTH_SHORT).show() }
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun findView(id: Int): View? {
        if (viewCache == null){
            viewCache = HashMap()
        }
        var v: View? = viewCache!!.get(id)
        if (null == v) {
            v = view?.findViewById(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
