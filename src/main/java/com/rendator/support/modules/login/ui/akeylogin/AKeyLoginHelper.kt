/*
 * Runs a one-tap login: startAKeyActivity initialises GYHelper on the main thread, pre-logs in on
 * a background thread, then on success startAKeyLogin opens a themed auth page that carries extra
 * WeChat and phone-login buttons. A token from that page goes to aKeylogin, which signs a request,
 * shows a progress dialog and posts it to the login API, storing the returned login info on
 * success. Most failure paths end in dealFail, which can toast, open the mobile login route and
 * cancel the one-tap session. The listener and the dialog holder are the only state kept between
 * these calls.
 */
package com.rendator.support.modules.login.ui.akeylogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cmic.sso.sdk.AuthRegisterViewConfig
import com.cmic.sso.sdk.utils.rglistener.CustomInterface
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.carrierauth.ELoginThemeConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.common.ext.getDdp
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.utils.Design
import com.rendator.common.utils.bgThreadRun
import com.rendator.common.utils.mainThreadRun
import com.rendator.common.utils.ToastUtils
import com.rendator.common.view.dialog.DialogManager
import com.rendator.common.view.dialog.DialogPlus
import com.rendator.common.view.dialog.DialogPlusHolder
import com.rendator.support.R
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.api.UserApi
import com.rendator.support.data.model.info.LoginInfo
import com.rendator.support.netreq.AKeyLoginReq
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.CloseMobileLoginActivityEvent
import com.rendator.support.thirdparty.fabric.FabricAgent
import com.rendator.support.thirdparty.getui.gy.GYHelper
import com.rendator.support.thirdparty.tencent.WXApi
import org.greenrobot.eventbus.EventBus

/**
 * A caller sets the listener before startAKeyActivity to learn when the auth page or the pre-login
 * ends.
 */
class AKeyLoginHelper {

    /**
     * Every call site uses a safe call, so a null listener just means no notification.
     */
    internal var mOnAKeyLoginHelperListener: OnAKeyLoginHelperListener? = null

    interface OnAKeyLoginHelperListener {

        /**
         * 一键登录页面关闭
         */
        fun onAKeyLoginClose()
    }

    /**
     * Passing null clears the listener.
     */
    fun setOnAKeyLoginHelperListener(onAKeyLoginHelperListener: OnAKeyLoginHelperListener?) {
        mOnAKeyLoginHelperListener = onAKeyLoginHelperListener
    }

    /**
     * Defaults to true, so a failure also opens the mobile login route. Each SDK callback hops
     * back to the main thread because the follow-up steps show toasts, dialogs or pages.
     */
    fun startAKeyActivity(isErrorGoToPhoneLoginActivity: Boolean = true) {
        mainThreadRun {
            GYHelper.initELogin()
            bgThreadRun {
                GYHelper.preLogin(object: GyCallBack {
                    // A successful pre-login does not notify the listener; only the auth page's
                    // own callbacks do.
                    override fun onSuccess(response: GYResponse?) {
                        mainThreadRun {
                            startAKeyLogin(isErrorGoToPhoneLoginActivity)
                        }
                    }

                    override fun onFailed(response: GYResponse?) {
                        mainThreadRun {
                            mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                            dealFail(isErrorGoToPhoneLoginActivity, true)
                        }
                    }
                })
            }
        }
    }

    internal fun startAKeyLogin(isErrorGoToPhoneLoginActivity: Boolean = true) {
        // Inflated with a null parent, so the view gets no layout params from a root and they are
        // set explicitly below.
        val otherViewLogin = LayoutInflater.from(Design.applicationContext).inflate(R.layout.view_a_key_login_other_way_login, null, false)
        // If WeChat is missing, only a toast is shown and the auth page stays open. Otherwise
        // WeChat auth starts and the auth page is finished. The stat and click tracking run in
        // both cases.
        otherViewLogin.findViewById<TextView>(R.id.tv_viewAKeyLoginOtherWayLogin_weiXinLogin).setOnClickListener {
            if (!WXApi.isInstall()) {
                showMessage("请安装微信")
            } else {
                WXApi.auth()
                //登录关闭之后通过点击其他方式登录的方式静默退出一键登录
                GYManager.getInstance().finishAuthActivity()
            }
            StatAgent.loginBtn("微信登录")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The mobile login route is opened before the auth page is finished, so the user lands on
        // it directly.
        otherViewLogin.findViewById<TextView>(R.id.tv_viewAKeyLoginOtherWayLogin_phoneLogin).setOnClickListener {
            startPhoneLoginActivity()
            //登录关闭之后通过点击其他方式登录的方式静默退出一键登录
            GYManager.getInstance().finishAuthActivity()
            StatAgent.loginBtn("手机登录")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //自定义显示在一键登录界面上的"其它方式登录","微信登录，手机登录"等布局
        val layoutParamsForView = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        //利用自定义view的LayoutParams来改变视图的位置

        layoutParamsForView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        // Centered horizontally with a top margin of 480 converted by getDdp, which places it
        // below the other themed elements.
        layoutParamsForView.setMargins(0, getDdp(480), 0, 0)
        otherViewLogin.layoutParams = layoutParamsForView
        //自定义显示在一键登录界面上的"其它方式登录","微信登录，手机登录"等布局
        GYManager.getInstance().addRegisterViewConfig("text_button", AuthRegisterViewConfig.Builder()
                .setView(otherViewLogin)
                .setRootViewId(0)
                //自定义控件的点击回调
                .setCustomInterface(CustomInterface {
                }).build())

        // Top offsets order the page vertically: logo at 125, number at 200, login button at 324,
        // slogan at 382. The switch-account link at 249 is hidden.
        val eLoginThemeConfig: ELoginThemeConfig = ELoginThemeConfig.Builder()
                .setNavColor(-0xc68c01) // 设置导航栏颜色
                .setNavText("一键登录") // 设置导航栏标题
                .setNavTextColor(-0xc2bdb4) // 设置导航栏标题文字颜色
                .setAuthNavTransparent(true) // 设置导航栏是否透明
                .setAuthBGImgPath("login_bg") // 设置授权页背景图片
                .setLogoImgPath("ic_launcher") // 设置LOGO图片路径
                .setLogoWidthDip(71) // 设置Logo图片宽dp
                .setLogoHeightDip(71) // 设置Logo图片高dp
                .setLogoHidden(false) // 设置Logo图片是否隐藏
                .setLogoOffsetY(125) // 设置Logo图片距离页面顶部的位置
                .setLogoOffsetYB(0) // 设置Logo图片距离页面底部的位置
                .setNumberColor(-0xc2bdb4) // 设置手机号掩码字体颜色
                .setNumberSize(24) // 设置手机号掩码字体大小
                .setNumFieldOffsetY(200) // 设置手机号掩码距离页面顶部的位置
                .setNumFieldOffsetYB(0) // 设置手机号掩码距离页面底部的位置
                .setSloganTextColor(-0x575758) // 设置营运商标语字体颜色
                .setSloganOffsetY(382) // 设置营运商标语距离页面顶部的位置
                .setSloganOffsetYB(0) // 设置营运商标语距离页面底部的位置
                .setLogBtnText("一键登录") // 设置一键登录按钮上的文字
                .setLogBtnTextColor(Color.WHITE) // 设置一键登录按钮文字颜色
                .setLogBtnImgPath("login_btn_normal") // 设置一键登录按钮图片路径
                .setLogBtnOffsetY(324) // 设置一键登录按钮距离页面顶部的位置
                .setLogBtnOffsetYB(0) // 设置一键登录按钮距离页面底部的位置
                .setSwitchAccTextColor(-0xc68c01) // 设置去其它登录方式|切换账号 字体颜色
                .setSwitchAccHidden(true) // 是否隐藏 去其它登录方式|切换账号
                .setSwitchOffsetY(249) // 设置去其它登录方式|切换账号 距离页面顶部的位置
                .setSwitchOffsetYB(0) // 设置去其它登录方式|切换账号 距离页面底部的位置
                .setClauseColor(-0x575758, -0xc68c01) // 设置隐私条款字体颜色，分别为通用文字颜色，协议文字颜色
                .setUncheckedImgPath("login_unchecked") // 设置隐私条款未勾选时的图片
                .setCheckedImgPath("login_checked") // 设置隐私条款勾选时的图片
                .setPrivacyState(true) // 设置隐私条款勾选状态
                .setClauseOne("示例用户协议", "https://agreement.example/user-agreement.html") // 设置协议名称和协议链接
                .setPrivacyOffsetY(0) // 设置隐私条款距离页面顶部的位置
                .setPrivacyOffsetYB(18).build() // 设置隐私条款距离页面底部的位置
        // On success the listener is told first. A null response, an unparsable one or an empty
        // token all go to dealFail with an error toast.
        GYHelper.startAKeyLoginActivity(eLoginThemeConfig, object: GyCallBack {
            override fun onSuccess(response: GYResponse?) {
                mainThreadRun {
                    mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                    var token: String? = null
                    if (response != null) {
                        val eLoginResponseMsg= GYHelper.parseAKeyLoginResponse(response)
                        token = eLoginResponseMsg?.data?.token
                    }
                    if (!token.isNullOrEmpty()) {
                        // token is non-null here because isNullOrEmpty returned false.
                        aKeylogin(token!!, isErrorGoToPhoneLoginActivity)
                    } else {
                        dealFail(isErrorGoToPhoneLoginActivity, true)
                    }
                }
            }

            override fun onFailed(response: GYResponse?) {
                mainThreadRun {
                    mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                    // A response with code 30006 skips dealFail, so there is no toast and no
                    // routing. A null response never equals 30006, so it still fails.
                    // finishLoginActivity runs either way.
                    if (response?.getCode() != 30006) {
                        dealFail(isErrorGoToPhoneLoginActivity, true)
                    }
                    GYHelper.finishLoginActivity()
                }
            }

        })
    }

    /**
     * The holder keeps an Activity reference until dismissProgressDialog destroys it and clears
     * the field.
     */
    @SuppressLint("StaticFieldLeak")
    private var mDialogPlusHolder: DialogPlusHolder? = null

    /**
     * Dismissing first keeps at most one dialog alive. A context that is not an Activity returns
     * without showing anything.
     */
    private fun showProgressDialog(context: Context) {
        dismissProgressDialog()
        val activity : Activity = context as? Activity ?: return

        try {
            if (mDialogPlusHolder == null) {
                mDialogPlusHolder = object : DialogPlusHolder(activity) {
                    override fun createDialog(activity: Activity): DialogPlus {
                        return DialogManager.createProgressbarLoadingDialog(activity)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If creating the holder threw, the field is still null and showLoading is skipped.
        mDialogPlusHolder?.showLoading()
    }

    /**
     * Exceptions from destroy are only printed, and the field is nulled regardless.
     */
    private fun dismissProgressDialog() {
        try {
            mDialogPlusHolder?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mDialogPlusHolder = null
    }

    /**
     * Steps run in order: toast, optional routing, then cancelELogin. For example, dealFail(false,
     * true) only toasts and cancels the one-tap session.
     */
    internal fun dealFail(isErrorGoToPhoneLoginActivity: Boolean, showError: Boolean) {
        if (showError) {
            showErrorMsg()
        }
        if (isErrorGoToPhoneLoginActivity){
            startPhoneLoginActivity()
        }
        GYHelper.cancelELogin()
    }


    private fun showErrorMsg() {
        showMessage("运营网络不稳定一键登录暂时不可用")
    }

    /**
     * Opens the mobile login page by its route path; no extras are passed.
     */
    private fun startPhoneLoginActivity(){
        ARouterAgent.build("/support/login/mobile")
                .navigation()
    }

    private fun showMessage(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * The signature is created after the uid and token are set and before the request is sent. If
     * Design.getContext() is not an Activity, no progress dialog appears, but the request still
     * goes out.
     */
    internal fun aKeylogin(token: String, isErrorGoToPhoneLoginActivity: Boolean) {
        val gyUid = GYHelper.getGYUid()
        val aKeyLoginReq = AKeyLoginReq(gyUid, token)
        aKeyLoginReq.createSignature()
        showProgressDialog(Design.getContext())
        ApiClient.call(ApiClient.getService(UserApi::class.java).loginByAKey(aKeyLoginReq), ApiSubscriber(object : ApiCallback<ApiResponse<LoginInfo>> {
            override fun onSuccess(response: ApiResponse<LoginInfo>) {
                dismissProgressDialog()
                GYHelper.finishLoginActivity()
                // The phone is copied from userInfo.cell before the info is stored, so DataCenter
                // receives it. The posted event then closes the mobile login page if it is open.
                response.data.let {
                    it.phone = it.userInfo.cell
                    DataCenter.setLoginInfo(it)
                    FabricAgent.loginEvent(true)
                    EventBus.getDefault().post(CloseMobileLoginActivityEvent())
                    StatAgent.login("一键登录")
                }
            }
            // Closes the dialog and the auth page before dealFail, and always shows the error
            // toast.
            override fun onFailure(e: ResponseError) {
                dismissProgressDialog()
                GYHelper.finishLoginActivity()
                dealFail(isErrorGoToPhoneLoginActivity, true)
            }
        }))
    }
}
