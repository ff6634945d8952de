/*
 * Base fragment that inflates a subclass layout and calls loadData once the fragment is both
 * visible to the user and has a view. It also shows an optional jump dialog and manages a single
 * progress dialog. Both setUserVisibleHint and onViewCreated call loadDataIfVisible, so whichever
 * of them comes last triggers the load. Rx requests go into a lazily created CompositeDisposable
 * that is cleared in onDestroy, and findView caches views by id until onDestroyView.
 */
package com.rendator.android.modules.base.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.modules.base.dialog.JumpInfoDialogFragment
import com.rendator.android.modules.base.dialog.ProgressDialogFragment
import com.rendator.android.modules.base.dialog.ProgressDialogListener
import com.rendator.android.network.AddressManager
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.JumpInfoReq
import io.reactivex.disposables.CompositeDisposable

/**
 * 增加rx管理和设置跳转页
 */
abstract class BaseFragment2 : Fragment(), ProgressDialogListener {

    /**
     * Set in onViewCreated and cleared in onDestroyView; loadDataIfVisible checks it so that
     * loadData never runs before the view exists.
     */
    private var viewCreated: Boolean = false
    /**
     * Never reset, so after loadDataIfVisible has loaded once, later visibility changes or
     * recreated views do not load again through that path.
     */
    private var dataLoaded: Boolean = false
    private var progressDialog: ProgressDialogFragment? = null
    private var viewCache: HashMap<Int, View>? = null

    protected val isViewCreated: Boolean
        get() = viewCreated

    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            loadData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadDataIfVisible()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initViews()
        loadDataIfVisible()
        loadJumpInfo()
    }

    protected open fun loadJumpInfo() {
        // Runs only when a subclass returns a non-null jump param that AddressManager lists. The
        // dialog shows only when the response has bShow set, and request errors are ignored.
        getJumpParam()?.let { jumpParam ->
            AddressManager.getAddresses()?.let { addresses ->
                if (addresses.contains(jumpParam)) {
                    val jumpInfoDisposable = SCommonModel.jumpInfo(JumpInfoReq(jumpParam))
                            .filter { it.bShow }
                            .subscribe({
                                JumpInfoDialogFragment
                                        .create(it)
                                        .show(childFragmentManager, "common")

                            }, {
                                //do nothing
                            })
                    // Added to disposables so that onDestroy clears the request if it is still
                    // pending.
                    disposables?.add(jumpInfoDisposable)
                }
            }
        }
    }

    protected open fun loadDataIfVisible() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            // The flag is set only after loadData returns, so if loadData throws, a later call
            // tries again.
            dataLoaded = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }


    /**
     * Only one dialog exists at a time: a second call while one is showing just swaps in the new
     * cancel callback. If show throws IllegalStateException, the field is reset so the next call
     * builds a fresh dialog.
     */
    override fun showProgressDialog(cancelCallback: ProgressDialogFragment.Cancellable?) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment.newInstance()
                progressDialog?.setProgressListener(this)
                progressDialog?.setCancelCallback(cancelCallback)
                progressDialog?.show(childFragmentManager, "progress")
            } else {
                progressDialog?.setCancelCallback(cancelCallback)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            progressDialog = null
        }


    }

    override fun dismissProgressDialog() {
        try {
            progressDialog?.setCancelCallback(null)
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun onProgressCancelled() {
        // Listener callback from the dialog registered in showProgressDialog; clearing the field
        // lets the next showProgressDialog create a new dialog.
        progressDialog = null
    }

    abstract fun getLayoutId(): Int

    /**
     * The fragment's view; throws when called before onCreateView or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    open fun findView(id: Int): View? {
        if (viewCache == null){
            viewCache = HashMap()
        }
        // Misses are not cached: when there is no view or no such id, null is returned and the
        // next call searches again.
        var v: View? = viewCache!!.get(id)
        if (null == v) {
            v = view?.findViewById(id) ?: return null
            viewCache!!.put(id, v)
        }
        return v
    }

    abstract fun initViews()

    /**
     * 主动触发加载数据
     */
    abstract fun loadData()

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 获取弹窗数据所需要的值
     */
    protected open fun getJumpParam(): String? {
        return null
    }

    /**
     * 管理Rx请求
     */
    val mRequestTag: String by lazy { javaClass.toString() }
    protected val disposables by lazy { CompositeDisposable() }
    fun getCompositeDisposable(): CompositeDisposable = disposables


    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        // Cached views belong to the destroyed hierarchy, so the cache is emptied before a new
        // view can be created.
        clearViewCache()
    }
}
