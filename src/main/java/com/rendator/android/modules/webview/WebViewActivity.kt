/*
 * Shows a routed url either as a web page in a dsbridge DWebView or, for type "banner_image", as a
 * screen-width image. appendUrlParams rewrites url with the login token and environment
 * parameters, then loadUrlWithHeaders issues the GET with extra headers. A login event or a
 * changed remote web version triggers a reload. The page reaches the activity through WebJsBridge
 * and bridgeCallback, and results come back in onActivityResult: request code 1006 completes
 * bridgeHandler with a scan result, and 2001 answers the stored file-chooser callbacks. Pay URLs
 * are offered to PayTask, and a "9000" result makes ReloadHandler go back and reload.
 */
package com.rendator.android.modules.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.share.ShareInfoResp
import com.rendator.android.network.RemoteApi.ApiRepository
import com.rendator.android.network.req.ShareReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.config.GlobalConfig
import com.rendator.common.network.okhttp.interceptor.HostSwitchInterceptor
import com.rendator.common.utils.EventBusUtils
import com.rendator.common.utils.StringUtils
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.common.utils.xutils.NetManager
import com.rendator.common.utils.xutils.XSPUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.info.UserInfo
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent

import io.reactivex.functions.Consumer

import okhttp3.HttpUrl

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_webview.*

import org.greenrobot.eventbus.Subscribe

import wendu.dsbridge.DWebView

/**
 * 这个WebView的标题如果为空，那么将会有当前页面的标题进行设置；如果设置了，那么用户设置的标题显示
 *
 */
@Route(path = "/app/webview_index")
class WebViewActivity : BaseActivity(), ICustomToolbarOnClick {


    override fun getRequestTag() = "701"
    override fun getContentViewId(): Int {
        return R.layout.activity_webview
    }

    /**
     * Routed title. When it is empty, onReceivedTitle shows the page's own title instead; when it
     * is set, it is Uri-decoded for the toolbar.
     */
    @Autowired
    @JvmField
    var title: String? = ""
    /**
     * Target address. appendUrlParams rewrites it in place, so after setViewsValue it carries the
     * token and tracking parameters rather than the routed value.
     */
    @Autowired
    @JvmField
    var url: String = ""
    /**
     * Selects the mode: "banner_image" shows url as an image, and "songshu" makes the share button
     * visible when no share path code is set.
     */
    @Autowired
    @JvmField
    var type: String = ""
    /**
     * Banner button behaviour: 1 closes the page, 2 opens the publish screen and 3 navigates by
     * actionUrl; -1 and other values do nothing on click.
     */
    @Autowired
    @JvmField
    var action: Int = -1
    @Autowired
    @JvmField
    var buttonName: String? = ""
    /**
     * Path code handed to ARouterAgent.navigateByPathCode when action is 3; null makes that click
     * do nothing.
     */
    @Autowired
    @JvmField
    var actionUrl: String? = null

    /**
     * Set by the bridge's startScan and completed in onActivityResult with the scanner's "data"
     * extra; if it is still null when the result arrives, the result is dropped.
     */
    @JvmField
    var bridgeHandler: wendu.dsbridge.CompletionHandler? = null
    @JvmField
    var shareUrl: String? = null

    /**
     * Multi-file chooser callback from onShowFileChooser. It is answered once, in onActivityResult
     * or on permission denial, and then cleared.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Single-Uri callback from the openFileChooser variants; it is cleared only after a non-null
     * result is delivered.
     */
    private var uploadMessage: ValueCallback<Uri>? = null

    /**
     * Back walks the web history before closing the activity. Share strips the token query
     * parameter, so the shared link omits the login token.
     */
    override fun customToolbarOnClick(itemViewId: Int) {
        when (itemViewId) {
            R.id.back -> {
                if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack()
                    return
                }
                finish()
            }
            R.id.share -> {
                share(removeTokenParam(url))
            }
        }
    }

    override fun initPreviewSetContentView() {
        super.initPreviewSetContentView()
        // Registered here and unregistered in onDestroy, so the @Subscribe login method receives
        // UserLoginEvent between the two.
        EventBusUtils.register(this)
    }

    override fun initData() {
        // The pay callbacks call messageHandler?.sendEmptyMessage, so a pay result that arrives
        // while this is still null triggers no reload.
        messageHandler = ReloadHandler(this)
    }

    override fun initTitleBar() {
        createToolbar(R.layout.custom_webview_toolbar, this)
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(R.id.share)
        if (!TextUtils.isEmpty(title)) {
            toolbar?.setTitle(Uri.decode(title), R.id.title)
        }
        // With no share path code, the share button depends only on type; a non-empty
        // sharePathCode always shows it.
        if (StringUtils.isEmpty(sharePathCode)) {
            if ("songshu" == type) {
                toolbar?.setItemVisible(R.id.share, true)
            } else {
                toolbar?.setItemVisible(R.id.share, false)
            }
        } else {
            toolbar?.setItemVisible(R.id.share, true)
        }
    }

    override fun findViews() {
        if (title?.contains("送书") == true) {
            shareUrl = "http://www.app.example/sharepage/index.html"
        }
        // Refresh reloads the current url, which already holds the appended parameters.
        refreshIv.setOnClickListener{
            loadUrlWithHeaders(url)

        }
        closeIv.setOnClickListener {
            finish()
        }
    }

    override fun setViewsValue() {
        // appendUrlParams must run before any load so that every request below uses the rewritten
        // url.
        appendUrlParams()
        setupWebView()
        // Fetches the remote version string. The filter passes it only when it differs from the
        // stored one, doOnNext saves it, and the subscriber then clears the cache and reloads.
        // Errors go to IgnoreErrorConsumer, and the disposable joins disposables.
        val versionDisposable = ApiRepository.fetchRawString()
            .filter(VersionChangedFilter)
            .doOnNext(VersionSaveConsumer)
            .subscribe(Consumer<String> { html ->
                findViewById<DWebView>(R.id.mWebView).settings.javaScriptEnabled = false
                // setupWebView sets javaScriptEnabled back to true before the reload, so the page
                // runs scripts again after the cache is cleared.
                findViewById<DWebView>(R.id.mWebView).clearCache(true)
                setupWebView()
                loadUrlWithHeaders(url)
            }, IgnoreErrorConsumer)
        disposables.add(versionDisposable)

        // Banner mode hides the web container and shows url as an image in mImage.
        if (type == "banner_image") {
            mActionTv.visibility = View.GONE
            mImage.visibility = View.VISIBLE
            mWebViewContainer.visibility = View.GONE
            when (action) {
                1 -> {
                    mActionTv.text = "返回首页"
                    mActionTv.visibility = View.VISIBLE
                }
                2 -> {
                    mActionTv.text = "发布宝贝"
                    mActionTv.visibility = View.VISIBLE
                }
            }
            // A non-null buttonName overrides the label chosen from action and shows the button.
            if (buttonName != null) {
                mActionTv.text = buttonName
                mActionTv.visibility = View.VISIBLE
            }
            // Clicks switch on action again; the labels set here apply only to cases 1 and 2.
            mActionTv.setOnClickListener {
                when (action) {
                    1 -> {
                        mActionTv.text = "返回首页"
                        finish()
                    }
                    2 -> {
                        mActionTv.text = "发布宝贝"
                        ARouterAgent.build("/app/publish_treasure").navigation()
                    }
                    3 -> {
                        actionUrl?.apply {
                            ARouterAgent.navigateByPathCode(this)
                        }
                    }
                }
            }
            // Returning false from both listener methods leaves Glide to handle the result itself,
            // so the image is still put into mImage.
            Glide.with(this@WebViewActivity).load(url).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Scales the image to the screen width while keeping its aspect ratio. A
                    // 540x300 drawable on a 1080-pixel screen gives ratio 0.5 and height 600. A
                    // null resource gives width 1 and height 0.
                    var imageHeight: Int? = resource?.minimumHeight
                    var imageWidth: Int? = resource?.minimumWidth
                    var screenWidth: Int = Utils.getWindowWidth(this@WebViewActivity)
                    var ratio: Float = (imageWidth ?: 1) / screenWidth.toFloat()
                    imageHeight = (imageHeight?.div(ratio))?.toInt()
                    val layoutParams = LinearLayout.LayoutParams(screenWidth, imageHeight ?: 0)
                    mImage.layoutParams = layoutParams
                    return false
                }
            }).into(mImage)
        } else {
            // For this one exact url, mActionTv is shown and no page load is started here.
            if (url == "http://vip.partner-shop.example/?id=NDM1MzczNzM1Mw%3D%3D") {
                mActionTv.visibility = View.VISIBLE
                mImage.visibility = View.GONE
            } else {
                mActionTv.visibility = View.GONE
                mImage.visibility = View.GONE
                mWebViewContainer.visibility = View.VISIBLE
                // For this exact title, the page is requested by POST with the form body from
                // buildFeedbackPostData and with DOM storage enabled, instead of a GET with
                // headers.
                if ("用户反馈" == title) {
                    findViewById<DWebView>(R.id.mWebView).settings.domStorageEnabled = true
                    findViewById<DWebView>(R.id.mWebView).postUrl(url, buildFeedbackPostData())
                } else {
                    loadUrlWithHeaders(url)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The WebView is destroyed before unregistering and before super.onDestroy.
        mWebView.destroy()
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Builds key=value pairs joined by "&". Only nickname and avatar are Uri-encoded; the rest is
     * appended raw. When logged out or without user info, the body is empty.
     */
    private fun buildFeedbackPostData(): ByteArray {
        var content: String = ""
        if (DataCenter.isLogin()) {
            var user: UserInfo? = DataCenter.getUserInfo()
            if (user != null) {
                var nickname: String? = user.userName
                var avatar: String? = user.avatar
                // A missing userId falls back to the literal "openId".
                var openId: String = user.userId ?: "openId"
                // clientInfo is the phone model and brand concatenated with no separator.
                content =
                    "nickname=${Uri.encode(nickname)}" + "&" + "avatar=${Uri.encode(avatar)}" + "&" + "openid=$openId" + "&clientInfo=" + Utils.getPhoneModel() + Utils.getPhoneBrand() + "&clientVersion=" + DataCenter.getAppVersionName() + "&osVersion=" + Utils.getOsVersion() + "&netType=" + NetManager.getNetworkType(this) + "&imei=" + DataCenter.getDeviceId() + "&channel=${DataCenter.getChannel()}"
                return content.toByteArray()
            }
        }
        return content.toByteArray()

    }

    private fun setupWebView() {
        // Runs at start-up and again after a version change; each run replaces the JavaScript
        // interface and both clients.
        val webSettings = mWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // The bridge gets bridgeCallback for host actions and is given the same disposables
        // container as the activity.
        mWebView!!.setJavascriptInterface(WebJsBridge(this, bridgeCallback, disposables))
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content compatibility mode exists only from API 21.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebView!!.setWebViewClient(object : WebViewClient() {
            // Every navigation is offered to the pay SDK first; a true result means it took the
            // URL, and the WebView must not load it. On result code "9000", message 1 goes to
            // ReloadHandler, which goes back and reloads.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                val task = PayTask(this@WebViewActivity)
                val url = request?.url?.toString()
                val isIntercepted = task.payInterceptorWithUrl(url, true, object : H5PayCallback {

                    override fun onPayResult(result: H5PayResultModel) {
                        if (result.resultCode == "9000") {
                            Logger.i("webview---url--pay--success")
                            messageHandler?.sendEmptyMessage(1)
                        }
                    }
                })
                return if (isIntercepted) {
                    return true
                } else false
            }

            // String overload of the same callback, used by WebView on older API levels; it does
            // the same pay interception as above.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                val isIntercepted = PayTask(this@WebViewActivity).payInterceptorWithUrl(url, true, object : H5PayCallback {

                    override fun onPayResult(result: H5PayResultModel) {
                        if (result.resultCode == "9000") {
                            Logger.i("webview---url--pay--success")
                            messageHandler?.sendEmptyMessage(1)
                        }
                    }
                })
                return if (isIntercepted) {
                    return true
                } else false
            }
        })
        mWebView!!.webChromeClient = object : WebChromeClient() {
            // Progress 100 hides the bar; other values only update its progress.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                //即时加载html中的进度条
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    progressBar.visibility = View.GONE
                } else {
                    //更新进度
                    progressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            // The openFileChooser variants serve the single-Uri callback. Each stores it in
            // uploadMessage and starts an image chooser with request code 2001.
            fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                openFileChooser(valueCallback, "")
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
                uploadMessage = valueCallback
                val intent: Intent
                // Below KitKat a generic image GET_CONTENT is used; otherwise the user picks from
                // external media images.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                } else {
                    intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                }
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 2001)
            }

            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
                uploadMessage = valueCallback
                openFileChooser(valueCallback, acceptType)
            }

            // Returning true commits to answering filePathCallback. requestImageChooser and
            // onActivityResult do so with a Uri, or with null on denial or cancel.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                this@WebViewActivity.filePathCallback = filePathCallback
                requestImageChooser()
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A routed title takes precedence; the page title fills only an empty one.
                if (TextUtils.isEmpty(this@WebViewActivity.title)) {
                    toolbar?.setTitle(title, R.id.title)
                }
            }
        }
        // Downloads are handed to another app through a browsable VIEW intent; if no app handles
        // it, a toast is shown.
        mWebView!!.setDownloadListener { url, _, _, _, _ ->
            //通过intent的方式启动第三方app下载
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this@WebViewActivity, "请安装相关应用", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Host side of WebJsBridge: maps page requests to scanning, share info, closing and the
     * loading UI on this activity.
     */
    private val bridgeCallback = object : WebJsBridge.WebHost {
        override fun prepareScan() {
            this@WebViewActivity.openScanner()
        }

        // Only stores the handler. The scanner itself opens in prepareScan through openScanner,
        // and its result completes this handler in onActivityResult.
        override fun startScan(handler: wendu.dsbridge.CompletionHandler) {
            this@WebViewActivity.bridgeHandler = handler
        }

        override fun getFragmentManager() = this@WebViewActivity.supportFragmentManager

        // False once finish() has been called.
        override fun isHostAlive() = !this@WebViewActivity.isFinishing

        override fun close() {
            this@WebViewActivity.finish()
        }

        // Treats the call as a share setup: stores pathCode and params and fetches share info.
        override fun routeWithParams(pathCode: String, params: Map<String, String>) {
            this@WebViewActivity.requestShareInfo(pathCode, params)
        }

        override fun setLoading(show: Boolean) {
            this@WebViewActivity.startLoading(show)
        }

        override fun hideLoading() {
            this@WebViewActivity.stopLoading()
        }
    }


    /**
     * Handles only message 1, which is sent after a pay result code "9000". The WebView goes back
     * one entry and then reloads the page it lands on. The activity is reached through the weak
     * reference, and a missing activity or view is skipped.
     */
    class ReloadHandler : Handler {
        private val activity: WebViewActivity
        private var activityRef: WeakReference<WebViewActivity>? = null

        constructor(activity: WebViewActivity) {
            this.activity = activity
            activityRef = WeakReference(this.activity)
        }

        override fun handleMessage(msg: Message?) {
            val specialMessageFlag = 1
            if (msg != null && msg.what == specialMessageFlag) {

                if (activityRef != null) {
                    val activity = activityRef!!.get()
                    val webView = activity?.findViewById<DWebView>(R.id.mWebView)
                    webView?.goBack()
                }

                if (activityRef != null) {
                    val activity = activityRef!!.get()
                    val webView = activity?.findViewById<DWebView>(R.id.mWebView)
                    webView?.reload()
                }
            }
        }
    }

    /**
     * Share state written by requestShareInfo and read by share and initTitleBar; an empty
     * sharePathCode selects the plain link share.
     */
    private var shareInfo: ShareInfoResp? = null
    private var shareParameters: Map<String, String>? = null
    private var sharePathCode: String? = ""
    private var messageHandler: ReloadHandler? = null

    /**
     * Every GET load passes through here, adding platform, app version and Referer headers.
     */
    private fun loadUrlWithHeaders(url: String?) {
        val webView = findViewById<DWebView>(R.id.mWebView)

        val additionalHttpHeaders = HashMap<String, String>()
        additionalHttpHeaders.put("xwsPlat", "Android")
        val versionName = DataCenter.getAppVersionName()
        additionalHttpHeaders.put("xwsVersion", versionName)
        additionalHttpHeaders.put("Referer", "https://static.partner.example/")
        url?.apply {
            // 日志中隐去登录token
            Logger.i("webview---url---" + this.replace(Regex("token=[^&]*"), "token=***"))
            // Icons update before the scheme check, so an empty or non-http url still changes
            // them.
            updateActionIcons(this)
            if (!TextUtils.isEmpty(this)) {
                // Anything not starting with "http" (https included) goes to an external app via
                // ACTION_VIEW, and a failure shows a toast. A null or empty url loads nothing.
                if (!this.startsWith("http")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))
                        startActivity(intent)
                    } catch (e: Exception) {
                        val message = "请安装相关应用"
                        val toast = Toast.makeText(this@WebViewActivity, message, Toast.LENGTH_SHORT)
                        toast.show()
                    }

                } else {
                    webView.loadUrl(this, additionalHttpHeaders)
                }
            }
        }
    }

    /**
     * Without a share path code, the given link is shared directly. With one, ShareDialog gets the
     * stored code, the params (an empty map when unset) and shareInfo, which stays null until the
     * request succeeds.
     */
    private fun share(url: String?) {
        if (StringUtils.isEmpty(sharePathCode)) {
            ShareAgent.build()
                .setLinkUrl(url!!)
                .share("/app/webview_index")
        } else {
            if (shareParameters == null) {
                shareParameters = emptyMap()
            }
            val shareDialog = ShareDialog.newInstance(sharePathCode ?: "", shareParameters as MutableMap<String, String>, shareInfo)
            shareDialog.show(supportFragmentManager, "share")
        }
    }

    /**
     * sharePathCode and shareParameters are stored right after subscribing, without waiting for
     * the response. Success shows the share button, and any error hides it.
     */
    fun requestShareInfo(pathCode: String, params: Map<String, String>) {
        val disposable = ApiRepository.getShareInfo(ShareReq(pathCode, params)).subscribe(
            {
                shareInfo = it
                toolbar?.setItemVisible(R.id.share, true)
            },
            {
                com.orhanobut.logger.Logger.d(it)
                toolbar?.setItemVisible(R.id.share, false)
            })
        disposables.add(disposable)
        sharePathCode = pathCode
        shareParameters = params
    }

    /**
     * Storage permission gates the chooser. Denial answers the pending callback with null, so the
     * page's file input completes.
     */
    fun requestImageChooser() {
        requestPermissionsWithListener(PermissionConstant.STORAGE, object : PermissionListener {
            override fun onGranted() {
                this@WebViewActivity.openImageChooser()
            }

            override fun onDenied() {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }

            override fun onNeedNotice(permission: String) {

            }

        })
    }

    /**
     * The chosen image comes back in onActivityResult under request code 2001.
     */
    fun openImageChooser() {

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, "选择上传的图片"), 2001)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The scanner is started with 1006 and must return result code 1006, with the scan text in
        // the "data" extra.
        if (requestCode == 1006 && resultCode == 1006) {
            if (data != null) {
                val resultString = data.getStringExtra("data")
                bridgeHandler?.complete(resultString)
            }
        } else if (2001 == requestCode && resultCode == Activity.RESULT_OK) {
            // Only one Uri is passed, built from dataString.
            if (null != filePathCallback && data != null) {
                var dataString: String? = data?.dataString
                dataString?.let {
                    var uri = Uri.parse(it)
                    uri?.let {
                        var uris = arrayOf(it)
                        filePathCallback!!.onReceiveValue(uris)
                        filePathCallback = null
                    }
                }

            }
            if (null != uploadMessage) {
                // The single-Uri callback is answered only with a non-null result; otherwise it
                // stays set.
                val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
                if (result != null) {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            }
        } else if (2001 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            // On cancel, only the multi-file callback is answered, with null.
            if (null != filePathCallback) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
            }
        }

        // super runs after the callbacks are answered, for every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // System back follows the same history-first rule as the toolbar back button.
        if (mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * Holds the url as first routed so that appendUrlParams can rebuild from it instead of
     * appending parameters to an already rewritten url.
     */
    private var rawUrl: String? = null

    private fun appendUrlParams() {
        // The first call saves the routed url; later calls, such as after login, restore it before
        // rewriting.
        if (rawUrl == null) rawUrl = url else url = rawUrl!!
        if (!TextUtils.isEmpty(url)) {
            url = Uri.decode(url.trim())
            // The token goes only to pages that isOwnWebPage accepts, and it is not added when a
            // "token=" is already present.
            if (DataCenter.isLogin() && isOwnWebPage(url)) {
                val token = DataCenter.getToken()
                if (url!!.contains("?")) {
                    if (!url!!.contains("token=")) {
                        url += "&" + "token=" + token
                    }
                } else {
                    url += "?" + "token=" + token
                }
            }
            val domain: String
            // be-env comes from urlDomain: 0 is prod, 1 is demo and anything else is development.
            if (BaseApiConstant.urlDomain == 0) {
                domain = "prod"
            } else if (BaseApiConstant.urlDomain == 1) {
                domain = "demo"
            } else {
                domain = "development"
            }

            if (url!!.contains("?")) {
                url += "&" + "be-env=" + domain
            } else {
                url += "?" + "be-env=" + domain
            }
            url += "&" + "xws-sm-id=" + com.rendator.support.utils.Utils.getShuMeiAgentDeviceId()
            url += "&" + "xws-app-id=YOUR_WECHAT_APP_ID"
            url += "&" + "xws-x-force-object=0" + "&" + "xws-x-platform=android"
            url += "&" + "xws-x-ver=" + DataCenter.getAppVersionName()
            url += "&" + "xws-distinct-id=" + DataCenter.getDeviceId()
            url += "&" + "xws-sm-device-id=" + com.rendator.support.utils.Utils.getShuMeiAgentDeviceId()
        }
    }

    /**
     * Rebuilds the url without token, so "p?a=1&token=t" becomes "p?a=1&". Urls without "?" or
     * without a token come back unchanged, and kept parameters follow HashMap order.
     */
    private fun removeTokenParam(originUrl: String): String {
        val params = parseQueryParams(originUrl)
        if (params.isNotEmpty() && params["token"] != null) {
            val lastSymbol = originUrl.contains("?")
            if (lastSymbol) {
                var newUrl = originUrl.split("?")[0] + "?"
                params.forEach {
                    if (it.key != "token") {
                        newUrl += "${it.key}" + "=" + "${it.value}" + "&"
                    }
                }
                return newUrl
            }
        }
        return originUrl
    }

    /**
     * Without "?", the whole string is read as the query. Each "&" part gives a key and the text
     * after its first "=" up to any next one, or "" when there is none; a later duplicate key
     * overwrites an earlier one.
     */
    private fun parseQueryParams(originUrl: String): MutableMap<String, String> {
        if (TextUtils.isEmpty(originUrl)) {
            return HashMap()
        }
        val firstSymbolString = originUrl.split("?")
        val qString = if (firstSymbolString.size >= 2 && originUrl.contains("?")) {
            firstSymbolString[1]
        } else {
            originUrl
        }

        val queryParams = qString.split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
        val paramsMap = HashMap<String, String>()
        queryParams.forEach {
            val keyValuModel = it.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
            paramsMap.put(keyValuModel[0], it.split("=").getOrElse(1) { "" })
        }
        return paramsMap
    }


    /**
     * 申请存储和相机权限后打开扫码页
     */
    fun openScanner() {
        // Storage and camera permission come first. On grant, the capture screen opens with type
        // "songshu" and request code 1006, which onActivityResult matches.
        requestPermissionsWithListener(PermissionConstant.STORAGE_CAMERA, object : PermissionListener {
            /**
             * 权限申请成功调用
             */
            override fun onGranted() {
                ARouterAgent.build("/app/capture_code")
                    .withString("type", "songshu")
                    .navigation(this@WebViewActivity, 1006)
            }

            /**
             * 权限申请失败调用
             */
            override fun onDenied() {

                val message = "您拒绝了权限"
                val toast = Toast.makeText(this@WebViewActivity, message, Toast.LENGTH_SHORT)
                toast.show()
            }

            /**
             * 需要调用方手动申请权限
             */
            override fun onNeedNotice(permission: String) {

            }
        })
    }

    /**
     * After login, the url is rebuilt from rawUrl, now carrying the token when the page qualifies,
     * and reloaded.
     */
    @Subscribe
    public fun login(obj: UserLoginEvent) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
            appendUrlParams()
            loadUrlWithHeaders(url);
        }
    }


    private fun updateActionIcons(url: String) {
        // Two specific shop domains get the close icon; all other urls get the refresh icon.
        if (url.contains("taobao.com") or url.contains("tmall.com")) {
            showOnlyView(findViewById<ImageView>(R.id.closeIv))
        } else {
            showOnlyView(findViewById<ImageView>(R.id.refreshIv))
        }

    }

    /**
     * Hides both icons and then shows the given one, so exactly one is visible.
     */
    private fun showOnlyView(view: View): Unit {
        findViewById<ImageView>(R.id.closeIv).visibility = View.GONE
        findViewById<ImageView>(R.id.refreshIv).visibility = View.GONE
        view.visibility = View.VISIBLE
    }
}

/**
 * Whether [url] is one of the app's own web pages (on its own domains, or on the debug host switch's
 * server): only these are handed the login token.
 */
internal fun isOwnWebPage(url: String): Boolean {
    // Unparseable urls, including non-http schemes, are never own pages.
    val host = HttpUrl.parse(url)?.host() ?: return false
    // In debug builds with a non-default base_url_type, the host chosen through the host switch
    // also counts.
    if (GlobalConfig.get().isDebug && XSPUtils.getInt("base_url_type", 0) != 0
        && host == HttpUrl.parse(XSPUtils.getString(HostSwitchInterceptor.KEY_BASE_URL_HOST, ""))?.host()) {
        return true
    }
    // Matches the bare domains and their subdomains; the leading dot keeps "xsharing-app.example"
    // from matching.
    return host == "sharing-app.example" || host.endsWith(".sharing-app.example")
            || host == "sharing-web.example" || host.endsWith(".sharing-web.example")
}
