/*
 * Base screen class that gives subclasses a shared lifecycle. onCreate lays a hidden loading image
 * over the window's decor view and injects routing arguments. It then runs the initData,
 * initTitleBar, findViews and setViewsValue hooks in that order, and may show a jump-info dialog
 * when the request tag is in AddressManager's list. startLoading and stopLoading switch the decor
 * view's children, saving and restoring their visibility in visibilityBeforeLoading. Permission
 * requests keep one listener that later results report to, Rx subscriptions added through
 * addDisposable are cleared in onDestroy, and showEmptyPage swaps the first decor child for
 * EmptyFragment until restoreContent reruns the hooks.
 */
package com.rendator.android.modules.base

import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.JumpInfoDialogFragment
import com.rendator.android.modules.base.dialog.ProgressDialogFragment
import com.rendator.android.modules.base.dialog.ProgressDialogListener
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.network.AddressManager
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.JumpInfoReq
import com.rendator.common.basic.base.BaseActivityEx
import com.rendator.common.basic.ui.CustomToolbar
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Logger
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.common.utils.permission.PermissionsUtil
import com.rendator.support.thirdparty.fabric.FabricAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_empty.*

/**
 * Description : redefine init order:
 * 1. initData
 * 2. initTitleBar
 * 3. findViews
 * 4. setViewsValue
 *
 */

abstract class BaseActivity : BaseActivityEx(),ProgressDialogListener{

    // Read-only view of _toolbar; it stays null until createToolbar finds a CustomToolbar under
    // the toolbar id.
    val toolbar: CustomToolbar?
        get() = _toolbar

    private var _toolbar: CustomToolbar? = null
    private var loadingImage: ImageView? = null
    private var progressDialog: ProgressDialogFragment? = null
    private var permissionListener: PermissionListener? = null
    // Holds each decor child's visibility from before loading began; only the first value per view
    // is recorded until restoreViewsAfterLoading clears the map, so a second startLoading call
    // cannot overwrite it with GONE.
    private val visibilityBeforeLoading = HashMap<View, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("activity_name", this.javaClass.name)
        // 丢弃保存的 Fragment 状态，重建时不恢复 Fragment
        savedInstanceState?.putParcelable("android:support:fragments", null)
        super.onCreate(savedInstanceState)
        // The loading image is added as the decor view's last child, filling it and centred, and
        // starts out GONE.
        val decorView = (window.decorView) as FrameLayout
        loadingImage = ImageView(this)
        loadingImage?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        loadingImage?.layoutParams = params
        // This first access creates the lazily loaded animation drawable; it is only started later
        // by setLoadingVisible.
        loadingImage?.setImageDrawable(loadingAnim)
        loadingImage?.setVisibility(View.GONE)
        decorView.addView(loadingImage)
        // The decor view takes the fragmentContainer id so showEmptyPage can replace a fragment
        // into R.id.fragmentContainer.
        decorView.id = R.id.fragmentContainer

        // An injection failure is printed and ignored, so onCreate still reaches the init hooks.
        try {
            ARouter.getInstance().inject(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Data comes first, then the title bar, then finding views, then filling them;
        // restoreContent repeats this same order.
        initData()
        initTitleBar()
        findViews()
        setViewsValue()
        FabricAgent.contentViewEvent(mRequestTag)
        // A jump-info request is sent only when the subclass gives a tag and AddressManager
        // returns a list that contains it; results with bShow false are filtered out, and the
        // subscription is tracked so onDestroy disposes it.
        getRequestTag()?.apply {
            AddressManager.getAddresses()?.run {
                if (contains(this@apply)) {
                    val jumpInfo: Disposable = SCommonModel.jumpInfo(JumpInfoReq(this@apply))
                        .filter {
                            it.bShow
                        }
                        .subscribe({
                            val fragment = JumpInfoDialogFragment.create(it)
                            fragment.show(supportFragmentManager, "common")
                        }, {

                        })
                    addDisposable(jumpInfo)
                }
            }
        }
    }

    // The default null skips the jump-info lookup in onCreate; subclasses override this to supply
    // a tag.
    open fun getRequestTag() : String? = null
    // The same tag as a property, for the screens and adapters that read it so.
    val requestTag: String?
        @JvmName("requestTag") get() = getRequestTag()


    // The toolbar id comes from the com.rendator.eshop R class; if no such view exists, the
    // support action bar is left as it was.
    fun setUpSupportToolbar() {
        val actionBarToolbar = findViewById<Toolbar>(com.rendator.eshop.R.id.toolbar)
        if (actionBarToolbar != null) {
            setSupportActionBar(actionBarToolbar)
        }
    }

    // Both helpers cast supportActionBar to ActionBar, so a support action bar must exist once
    // setUpSupportToolbar has run.
    fun setupActionBar(isShowHomeAsUp: Boolean) {
        setUpSupportToolbar()
        setHomeAsUpEnabled(isShowHomeAsUp)
        setShowTitleEnabled(true)
    }

    private fun setHomeAsUpEnabled(isShowHomeAsUp: Boolean) {
        (supportActionBar as ActionBar).setDisplayHomeAsUpEnabled(isShowHomeAsUp)
    }

    private fun setShowTitleEnabled(isShowTitle: Boolean) {
        (supportActionBar as ActionBar).setDisplayShowTitleEnabled(isShowTitle)
    }

    // The home (up) item finishes the activity, yet the call still falls through to super, whose
    // result is returned.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Nothing happens without a click handler. The toolbar is looked up once and cached; if the
    // view is missing or is not a CustomToolbar, the method returns with _toolbar still null, so
    // the next call searches again.
    fun createToolbar(layoutId: Int, iCustomToolbarOnClick: ICustomToolbarOnClick?) {
        if (iCustomToolbarOnClick == null) {
            return
        }
        if (_toolbar == null) {
            _toolbar = findViewById<View>(com.rendator.eshop.R.id.toolbar) as? CustomToolbar ?: return
        }
        // Zero content insets let the inflated layout use the toolbar's full width.
        _toolbar?.setContentInsetsAbsolute(0, 0)
        _toolbar?.create(layoutId, iCustomToolbarOnClick)
    }

    // The three title-bar methods differ only in layout; each maps the back id to finish and
    // writes the text into the title id, and the toolbar?. calls do nothing if createToolbar found
    // no toolbar.
    fun showLineTitleBar(title: String) {
        createToolbar(R.layout.custom_white_line_toolbar, ICustomToolbarOnClick {
            id ->
            when (id) {
                R.id.back -> finish()
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle(title, R.id.title)
    }

    fun showWhiteTitleBar(title: String) {
        createToolbar(R.layout.custom_white_toolbar, ICustomToolbarOnClick {
            id ->
            when (id) {
                R.id.back -> finish()
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle(title, R.id.title)
    }

    fun showTranslucentTitleBar(title: String) {
        createToolbar(R.layout.custom_translucent_toolbar, ICustomToolbarOnClick {
            id ->
            when (id) {
                R.id.back -> finish()
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle(title, R.id.title)
    }

    fun requestPermissionsWithListener(permissions: Array<String>, permissionListener: PermissionListener) {
        // Any earlier listener is replaced, so a result for request code 101 goes to the most
        // recent caller.
        this.permissionListener = permissionListener
        // Only permissions for which isPermissionDenied returns true are requested. If none qualify,
        // onGranted is called at once with no dialog.
        ArrayList<String>().also { list ->
            permissions.forEach {
                if (PermissionsUtil.isPermissionDenied(it, this)) {
                    list.add(it)
                }
            }
            if (list.size > 0) {
                ActivityCompat.requestPermissions(this, list.toTypedArray(), 101)
            } else {
                this@BaseActivity.permissionListener?.onGranted()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 101 matches the one sent by requestPermissionsWithListener; other codes only reach
        // super.
        if (requestCode == 101) {
            // One denied entry reports onDenied once and stops. An empty result array also
            // reports onDenied.
            if (grantResults.isEmpty()) {
                permissionListener?.onDenied()
                return
            }
            // For results [GRANTED, DENIED], the second entry calls onDenied, and the return skips
            // onGranted.
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    permissionListener?.onDenied()
                    return
                }
            }
            permissionListener?.onGranted()
        }
    }

    // Only the first permission for which the system would not show a rationale is reported
    // through onNeedNotice, and then the loop stops; if every permission would show a rationale,
    // nothing is reported.
    fun notifyPermissionRationale(permissions: Array<String>) {
        permissions.forEach {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                permissionListener?.onNeedNotice(it)
                return
            }
        }
    }

    // At most one dialog is kept: a call while one is showing only swaps the cancel callback. If
    // show throws IllegalStateException, the reference is dropped so a later call can try again.
    override fun showProgressDialog(cancellable: ProgressDialogFragment.Cancellable?) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment.newInstance()
                progressDialog?.setProgressListener(this)
                progressDialog?.setCancelCallback(cancellable)
                progressDialog?.show(supportFragmentManager, "progress")
            } else {
                progressDialog?.setCancelCallback(cancellable)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            progressDialog = null
        }

    }

    // The cancel callback is cleared before dismissing, and dismissAllowingStateLoss lets this run
    // after state is saved; with no dialog the calls do nothing.
    override fun dismissProgressDialog() {
        try {
            progressDialog?.setCancelCallback(null)
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    // The dialog calls this through ProgressDialogListener when cancelled; dropping the reference
    // lets the next showProgressDialog create a fresh one.
    override fun onProgressCancelled() {
        progressDialog = null
    }

    val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    fun getCompositeDisposable(): CompositeDisposable = disposables
    // The class's toString, for example "class com.rendator.android.Foo".
    val mRequestTag: String by lazy { javaClass.toString() }
    // A null disposable is ignored.
    fun addDisposable(d: Disposable?) {
        d?.apply {
            disposables.add(this)
        }
    }

    // clear disposes every tracked subscription while keeping the composite usable; stopLoading
    // then restores views and stops the animation.
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        stopLoading()
    }
    // Visibility changes must run on the main thread, so calls from other threads are posted with
    // runOnUiThread. With showHeader true, every child stays visible instead of being hidden.
    fun startLoading(showHeader: Boolean = false) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setLoadingVisible(showHeader)
        } else {
            runOnUiThread {
                setLoadingVisible(showHeader)
            }
        }
    }

    private fun setLoadingVisible(showHeader: Boolean) {
        val viewGroup: ViewGroup = (window.decorView) as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)
            if (view != loadingImage && !visibilityBeforeLoading.containsKey(view)) {
                visibilityBeforeLoading[view] = view.visibility
            }
            // With children [content, loadingImage] and showHeader false, content is saved as
            // VISIBLE and set GONE, while loadingImage becomes VISIBLE.
            if (view == loadingImage || showHeader) {
                view.setVisibility(View.VISIBLE)
            } else {
                view.setVisibility(View.GONE)
            }
        }
        // The running check keeps repeated calls from restarting the animation.
        if (!loadingAnim.isRunning) {
            loadingAnim.start()
        }
    }

    fun stopLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            restoreViewsAfterLoading()
        } else {
            runOnUiThread {
                restoreViewsAfterLoading()
            }
        }
    }

    private fun restoreViewsAfterLoading() {
        val viewGroup: ViewGroup = (window.decorView) as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)
            // Every child except the loading image returns to the visibility it had before loading.
            view.visibility = if (view == loadingImage) View.GONE else visibilityBeforeLoading[view] ?: view.visibility
        }
        // Clearing the map lets the next startLoading record fresh visibilities.
        visibilityBeforeLoading.clear()
        loadingAnim.stop()
    }

    // Loaded on first use; the cast expects anim_loading to be an animation-list drawable.
    private val loadingAnim: AnimationDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.anim_loading) as AnimationDrawable
    }

    // The decor view's first child is hidden, and EmptyFragment is placed under fragmentContainer;
    // if already added, it is only shown again.
    protected fun showEmptyPage() {
        val decorView = (window.decorView) as FrameLayout
        decorView.getChildAt(0).setVisibility(View.GONE)
        if (emptyFragment.isAdded) {
            supportFragmentManager.beginTransaction().show(emptyFragment).commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, emptyFragment).commit()
        }
    }


    class EmptyFragment : BaseFragment2() {

        /**
         * Tapping the empty text asks the hosting BaseActivity to restore the content; under any
         * other activity the tap does nothing.
         */
        override fun initViews() {
            emptyText.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    (activity as? BaseActivity)?.restoreContent()
                }
            })
        }

        override fun getLayoutId(): Int = R.layout.fragment_empty

        override fun loadData() {}
    }

    // One instance per activity, created on the first showEmptyPage call.
    private val emptyFragment: EmptyFragment by lazy { EmptyFragment() }

    // Reverses showEmptyPage and reruns the four init hooks in onCreate's order, so a subclass's
    // hooks run a second time here.
    private fun restoreContent() {
        val decorView = window.decorView as FrameLayout
        val content = decorView.getChildAt(0)
        content.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().hide(emptyFragment).commit()
        initData()
        initTitleBar()
        findViews()
        setViewsValue()
    }

}
