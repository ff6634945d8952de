/*
 * Shows either a DWebView page or, for the "banner_image" type, a single image with an action
 * button, as chosen from the fragment arguments. newInstance packs the arguments, onCreate reads
 * them back and registers for login and logout events, and loadData decorates the URL, configures
 * the WebView and loads the page. Login and logout events rebuild the URL and reload it. File
 * uploads go through a storage permission, a system chooser and onActivityResult, which hands the
 * picked URI to the pending WebView callback. Scan requests from the JS bridge ask for camera
 * permission, open the capture route, and return the scanned text through the stored
 * CompletionHandler.
 */
package com.rendator.android.modules.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.android.R
import com.rendator.android.common.InviteCodeHelper
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.Design
import com.rendator.common.utils.EventBusUtils
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.common.utils.xutils.NetManager
import com.rendator.common.utils.xutils.XSPUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent
import com.rendator.support.thirdparty.eventbus.event.UserLogoutEvent

import kotlinx.android.synthetic.main.fragment_webview.*

import org.greenrobot.eventbus.Subscribe

import wendu.dsbridge.DWebView
import wendu.dsbridge.CompletionHandler

class WebViewFragment : BaseFragment2() {
    companion object {
        /**
         * Only non-null optional values are put into the Bundle, so on the reading side a missing
         * String key comes back as null and a missing "Action" comes back as 0.
         */
        fun newInstance(url: String, title: String? = null, type: String? = null, action:Int?=null, actionDesc:String? = null, actionUrl:String?=null): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("Url", url)
            title?.let { args.putString("Title", title) }
            type?.let { args.putString("Type", type) }
            action?.let { args.putInt("Action", action) }
            actionDesc?.let { args.putString("ActionDesc", actionDesc) }
            actionUrl?.let { args.putString("ActionUrl", actionUrl) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when no "Title" argument was given; loadData matches it by substring and by exact
     * equality to choose special behaviour.
     */
    var title: String? = ""
        private set
    /**
     * Rewritten in place by appendUrlParams and logout, so after loadData it holds the decorated
     * URL, not the raw argument.
     */
    var url = ""
        private set
    private var type = ""
    /**
     * The -1 default only lasts until onCreate, where Bundle.getInt returns 0 for a missing key.
     */
    var action = -1
        private set
    private var actionDesc: String? = ""
    private var placeholder = ""
    var actionUrl: String? = null
        private set
    private var shareUrl: String? = null
    /**
     * Set by the bridge's startScan and completed in onActivityResult once the capture screen
     * returns its result.
     */
    private var jsHandler: CompletionHandler? = null
    /**
     * Pending WebView upload callbacks; each is answered and cleared in onActivityResult or in the
     * storage-permission denial path.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    var webView: DWebView? = null
        private set
    private var loadingEnabled: Boolean = true
    /**
     * Lets WebJsBridge reach the fragment: scan preparation, the fragment manager, the host's
     * liveness and closing the activity.
     */
    private val bridgeListener = object : WebJsBridge.WebHost {
        override fun prepareScan() {
            requestCameraPermission()
        }

        override fun startScan(handler: CompletionHandler) {
            updateJsHandler(handler)
        }

        override fun getFragmentManager() = this@WebViewFragment.fragmentManager
        override fun setLoading(show: Boolean) {

        }

        override fun hideLoading() {

        }

        // False both when the activity is finishing and when the fragment is detached, because
        // null == false is false.
        override fun isHostAlive() = activity?.isFinishing == false
        override fun close() {
            activity?.finish()
        }

        override fun routeWithParams(sharePathCode: String, parameters: Map<String, String>) {
        }
    }
    /**
     * Initialised in declaration order, so bridgeListener above must already be assigned when this
     * runs.
     */
    var jsBridge = WebJsBridge(Design.getApplicationContext(), bridgeListener, this.disposables)
        private set

    /**
     * Bound to the main looper so payment callbacks, which may arrive off the UI thread, touch the
     * WebView on the UI thread.
     */
    private var mainHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                1->{//支付宝回调成功
                    // Steps back from the payment page, then reloads the previous page.
                    mWebView?.goBack()
                    mWebView?.reload()
                }
            }
        }
    }

    fun updateJsHandler(handler: CompletionHandler?) {
        jsHandler = handler
    }

    @SuppressLint("CheckResult")
    override fun loadData() {
        // shareUrl is set only for titles containing this substring.
        if (title?.contains("送书") == true) {
            shareUrl = "http://www.share.example/sharepage/index.html"
        }
        // The URL is decorated before initWebView and before any load, so every load path sees the
        // parameters.
        appendUrlParams()
        initWebView()

        // Emits only when the fetched string differs from the one stored under "webview_version".
        // It stores the new value, then clears the cache and reloads. On the first run the stored
        // value differs, so this reload also happens once.
        ApiRepository.fetchRawString()
                .filter { it!=XSPUtils.getString("webview_version") }
                .doOnNext { XSPUtils.put("webview_version",it) }
                .subscribe({
                    // initWebView below turns JavaScript back on; the off step comes before
                    // clearing the cache and rebinding the clients.
                    mWebView?.settings?.javaScriptEnabled = false
                    mWebView?.clearCache(true)
                    initWebView()
                    loadUrlWithHeaders(url)
                },{

                }).let { disposables.add(it) }
        // In banner mode the URL is an image address loaded by Glide, and the web container is
        // hidden.
        if (type == "banner_image") {
            mActionTv?.visibility = View.GONE
            mImage?.visibility = View.VISIBLE
            mWebViewContainer?.visibility = View.GONE
            // Action 1 and 2 give default button labels. Any other action leaves the button hidden
            // unless actionDesc is set.
            when (action) {
                1 -> {
                    mActionTv?.text = "返回首页"
                    mActionTv?.visibility = View.VISIBLE
                }
                2 -> {
                    mActionTv?.text = "发布宝贝"
                    mActionTv?.visibility = View.VISIBLE
                }
            }
            // A non-null actionDesc replaces the default label and shows the button, even for
            // action 0 or 3.
            actionDesc?.let {
                mActionTv?.text = it
                mActionTv?.visibility = View.VISIBLE
            }
            // Action 1 closes the activity, 2 opens the publish route, and 3 navigates by the
            // actionUrl path code, doing nothing when that is null.
            mActionTv?.setOnClickListener {
                when (action) {
                    1 -> {
                        mActionTv?.text = "返回首页"
                        activity?.finish()
                    }
                    2 -> {
                        mActionTv?.text = "发布宝贝"
                        ARouterAgent.build("/app/publish_treasure").navigation()
                    }
                    3 -> {
                        actionUrl?.let {
                            ARouterAgent.navigateByPathCode(it)
                        }
                    }
                }
            }
            Glide.with(this)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            activity?.let {
                                var height = resource?.minimumHeight
                                var width = resource?.minimumWidth
                                val windowWidth = Utils.getWindowWidth(it)
                                // The image is scaled to the window width. For example, a minimum
                                // size of 540 by 300 on a 1080-wide window gives scaleRate 0.5, so
                                // the height becomes 600. A null width counts as 1.
                                val scaleRate = (width ?: 1).toFloat() / windowWidth
                                height = height?.div(scaleRate)?.toInt()
                                val params = LinearLayout.LayoutParams(windowWidth, height
                                        ?: 0)
                                mImage?.layoutParams = params
                            }
                            // Returning false lets Glide still put the drawable into mImage after
                            // the layout change.
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                    })
                    .into(mImage)
        } else if (url == "http://vip.partner.example/?id=example") {
            mActionTv?.setVisibility(View.VISIBLE)
            mImage?.setVisibility(View.GONE)
        } else {
            mActionTv?.setVisibility(View.GONE)
            mImage?.setVisibility(View.GONE)
            mWebViewContainer?.setVisibility(View.VISIBLE)
            // The feedback page is opened with a form POST of user and device fields instead of a
            // GET with headers.
            if ("用户反馈" == (title)) {
                mWebView?.settings?.domStorageEnabled = true
                mWebView?.postUrl(url, buildPostData())
            } else {
                loadUrlWithHeaders(url)
            }
        }
    }

    /**
     * Builds a form body. userName and avatar are URI-encoded, and userId falls back to the
     * literal "openId".
     */
    private fun buildPostData(): ByteArray {
        val sb = StringBuilder()
        if (DataCenter.isLogin()) {
            DataCenter.getUserInfo()?.apply {
                sb.append("nickname=").append(Uri.encode(userName))
                        .append("&avatar=").append(Uri.encode(avatar))
                        .append("&openid=").append(userId ?: "openId")
                        .append("&clientInfo=").append(Utils.getPhoneModel())
                        .append(Utils.getPhoneBrand())
                        .append("&clientVersion=").append(DataCenter.getAppVersionName())
                        .append("&osVersion=").append(Utils.getOsVersion())
                        .append("&netType=").append(NetManager.getNetworkType(Design.getApplicationContext()))
                        .append("&imei=").append(DataCenter.getDeviceId())
                        .append("&channel=").append(DataCenter.getChannel())
                // Returning from inside apply leaves the function, so the empty body below is only
                // used when logged out or when there is no user info.
                return sb.toString().toByteArray()
            }
        }
        // Sends an empty body when logged out or when there is no user info.
        return "".toByteArray()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView?.isHorizontalScrollBarEnabled = false
        mWebView?.isVerticalScrollBarEnabled = false
        // Normal HTTP caching plus app cache, JavaScript and DOM storage are all needed by the
        // pages and the JS bridge.
        mWebView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        mWebView?.settings?.setAppCacheEnabled(true)
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // Registers jsBridge with the DWebView so page scripts can call into WebJsBridge.
        mWebView?.setJavascriptInterface(jsBridge)
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, some HTTP content is allowed inside HTTPS pages; older versions
            // keep the WebView default.
            mWebView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Both overloads pass each navigation to PayTask.payInterceptorWithUrl and return its
        // result as the override decision.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                activity?.let {
                    val task = PayTask(it)
                    return task.payInterceptorWithUrl(url, true, object : H5PayCallback {
                        override fun onPayResult(result: com.alipay.sdk.util.H5PayResultModel) {
                            // Only resultCode "9000" posts message 1 to mainHandler; any other
                            // result is ignored here.
                            if(result.resultCode=="9000"){
                                Logger.i("webview---url--pay--success")
                                mainHandler?.sendEmptyMessage(1)
                            }
                        }

                    })
                }
                // Without an attached activity, PayTask cannot be built, so the WebView loads the
                // URL itself.
                return false
            }
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                activity?.let {
                    val task = PayTask(it)
                    return task.payInterceptorWithUrl(request?.url?.toString(), true, object : H5PayCallback {
                        override fun onPayResult(result: com.alipay.sdk.util.H5PayResultModel) {
                            if(result.resultCode=="9000"){
                                Logger.i("webview---url--pay--success")
                                mainHandler?.sendEmptyMessage(1)
                            }
                        }

                    })
                }
                return false
            }
        }
        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The spinner hides above 96% progress and shows at every earlier step;
                // showLoading skips repeated calls.
                if (newProgress > 96) {
                    hideLoading()
                } else {
                    showLoading()
                }
                super.onProgressChanged(view, newProgress)
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                openFileChooser(uploadMsg, "")
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                uploadMessage = uploadMsg
                var intent: Intent?
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                } else {
                    intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                }
                // Request code 2001 is shared with openImageChooser, so onActivityResult tells the
                // two apart by which callback is non-null.
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 2001)
            }

            override fun onShowFileChooser(webView: WebView?,
                                           filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                // Returning true takes ownership of the callback. It must later receive a value or
                // null, which happens in onActivityResult or in onDenied.
                this@WebViewFragment.filePathCallback = filePathCallback
                requestStoragePermission()
                return true
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
                uploadMessage = uploadMsg
                openFileChooser(uploadMsg, acceptType)
            }

            override fun onReceivedTitle(view: WebView?, cTitle: String?) {
                super.onReceivedTitle(view, cTitle)
                TextUtils.isEmpty(title)
            }
        }

        // Downloads are handed to an external app through ACTION_VIEW; a toast appears when no app
        // can handle the URL.
        mWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity?.apply {
                    Toast.makeText(this, "请安装相关应用", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Sends platform, app version and a fixed Referer as headers. A null or empty URL does
     * nothing.
     */
    private fun loadUrlWithHeaders(url: String?) {
        val map = HashMap<String, String>()
        map["xwsPlat"] = "Android"
        map["xwsVersion"] = DataCenter.getAppVersionName()
        map["Referer"] = "https://static.partner.example/"
        url?.let {
            Logger.i("webview---url---$it")
            if (!TextUtils.isEmpty(it)) {
                // Anything not starting with "http" (which covers https) is opened as an external
                // intent rather than loaded in the WebView.
                if (!it.startsWith("http")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        startActivity(intent)
                    } catch (e: Exception) {
                        activity?.apply {
                            Toast.makeText(this, "请安装相关应用", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    mWebView?.loadUrl(it, map)
                }
            }
        }

    }

    //申请文件读写权限
    fun requestStoragePermission() {
        (activity as? BaseActivity)?.requestPermissionsWithListener(PermissionConstant.STORAGE, object : PermissionListener {
            // Once granted, the image chooser opens; its result arrives with request code 2001.
            override fun onGranted() {
                openImageChooser()
            }

            override fun onNeedNotice(permission: String) {
            }

            // Answering null releases the WebView's pending file request when permission is
            // refused.
            override fun onDenied() {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        })
    }

    /**
     * Picks one openable image; the chooser result is routed by request code 2001.
     */
    fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, "选择上传的图片"), 2001)
    }

    fun requestCameraPermission() {
        (activity as? BaseActivity)?.let { host ->
            host.requestPermissionsWithListener(PermissionConstant.STORAGE_CAMERA, object : PermissionListener {
                override fun onGranted() {
                    // Opens the capture screen with type "songshu" for request code 1006; its text
                    // comes back through onActivityResult.
                    ARouterAgent.build("/app/capture_code").withString("type", "songshu").navigation(host, 1006)
                }

                override fun onNeedNotice(permission: String) {
                }

                override fun onDenied() {
                    Toast.makeText(host, "您拒绝了权限", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * A scan result needs both requestCode and resultCode to be 1006. Its "data" extra completes
     * the JS call and may be null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1006 && resultCode == 1006) {
            if (data != null) {
                val result = data.getStringExtra("data")
                jsHandler?.complete(result)
            }
        } else if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // The callback is cleared only when a URI was parsed, so an empty result leaves it
            // pending.
            if (null != filePathCallback && data != null) {
                val uri = data.dataString?.let { Uri.parse(it) }
                if (null != uri) {
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    filePathCallback = null
                }
            }
            // Legacy callback path. After answering it is cleared so the same URI is not delivered
            // twice.
            if (uploadMessage != null) {
                data?.data?.let {
                    uploadMessage?.onReceiveValue(it)
                    uploadMessage = null
                }
            }
        } else if (requestCode == 2001 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick answers null so the page's file input can finish.
            if (null != filePathCallback) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun appendUrlParams() {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim()
            // The token is added only when logged in and isOwnWebPage accepts the URL, and never
            // when a "token=" is already present.
            if (DataCenter.isLogin() && isOwnWebPage(url)) {
                if (url.contains("?")) {
                    if (!url.contains("token=")) {
                        url += "&token=${DataCenter.getToken()}"
                    }
                } else {
                    url += "?token=${DataCenter.getToken()}"
                }
            }

            // urlDomain 0 maps to prod, 1 maps to demo, and anything else to development.
            val behaviorEnv = if (BaseApiConstant.urlDomain == 0) {
                "prod"
            } else if (BaseApiConstant.urlDomain == 1) {
                "demo"
            } else {
                "development"
            }
            // After this step the URL always contains "?", so the following parameters can safely
            // start with "&".
            if (url.contains("?")) {
                url += "&be-env=$behaviorEnv"
            } else {
                url += "?be-env=$behaviorEnv"
            }
            when {
                !url.contains("xws-sm-id=") -> url += "&xws-sm-id=${com.rendator.support.utils.Utils.getShuMeiAgentDeviceId()}"
            }
            when {
                !url.contains("xws-app-id=") -> url += "&xws-app-id=WECHAT_APP_ID_PLACEHOLDER"
            }
            when {
                !url.contains("xws-x-force-object=") -> url += "&xws-x-force-object=0&xws-x-platform=android"
            }
            when {
                !url.contains("xws-x-ver=") -> url += "&xws-x-ver=${DataCenter.getAppVersionName()}"
            }
            when {
                !url.contains("xws-distinct-id=") -> url += "&xws-distinct-id=${DataCenter.getDeviceId()}"
            }
            // The same agent device id as xws-sm-id, sent under a second key.
            if (!url.contains("xws-sm-device-id=")) {
                url += "&xws-sm-device-id=${com.rendator.support.utils.Utils.getShuMeiAgentDeviceId()}"
            }
            val inviteCode = InviteCodeHelper.getInviteCode()
            // The invite code is appended only when it is non-empty and not already in the URL.
            if (!inviteCode.isNullOrEmpty() && !url.contains("ee-invite-code=")) {
                url += "&ee-invite-code=$inviteCode"
            }
        }
    }

    /**
     * On login the current URL is decorated again, which now adds the token, and then reloaded
     * with headers.
     */
    @Subscribe
    fun login(obj: UserLoginEvent) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        appendUrlParams()
        loadUrlWithHeaders(url)
    }

    // 去掉 url 中的 token 并通知页面重置登录状态
    @Subscribe
    fun logout(obj: UserLogoutEvent) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Looks for "&token=" first, then "?token=", to find where the token parameter starts.
        var index = url.indexOf("&token=")
        if (index < 0) {
            index = url.indexOf("?token=")
        }
        // Everything from the token on is cut away, then the other parameters are re-added. The
        // token comes back only if DataCenter.isLogin() still reports true.
        if (index > 0) {
            url = url.subSequence(0, index).toString()
            appendUrlParams()
        }
        // Added even when no token was found; with the cache cleared, the page reloads with this
        // flag.
        url += "&resetAuth=1"
        mWebView?.clearCache(true)
        loadUrlWithHeaders(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_webview
    }

    override fun initViews() {
        // Exposes the layout's DWebView through the public webView property.
        webView = view?.findViewById<View>(com.rendator.xiangkan.R.id.mWebView) as DWebView
    }

    private fun showLoading() {
        // Returns early when already visible, so progress ticks do not restart the animation.
        if (!loadingEnabled) return
        if (mLoading?.visibility == View.VISIBLE
        ) return
        mLoading?.visibility = View.VISIBLE
        (mLoading?.drawable as? AnimationDrawable)?.start()
    }

    private fun hideLoading() {
        mLoading?.visibility = View.GONE
        (mLoading?.drawable as? AnimationDrawable)?.stop()
    }

    override fun getJumpParam(): String {
        return "701"
    }

    /**
     * Reads the arguments before loadData runs and registers for EventBus; onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            title = it.getString("Title")
            // A missing URL becomes an empty string, which makes appendUrlParams and the event
            // handlers skip their work.
            url = Uri.decode((it.getString("Url") ?: "").trim())
            type = it.getString("Type") ?: ""
            action = it.getInt("Action")
            actionDesc = it.getString("ActionDesc")
            actionUrl = it.getString("ActionUrl")
        }
        EventBusUtils.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so login and logout events stop
     * once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
