/*
 * Drives the carrier one-key login through OneKeyLoginManager. startAKeyActivity applies the
 * screen config from getUiConfig, fetches phone info, opens the auth screen, and on a successful
 * login status passes the returned token to aKeylogin for the backend exchange. Each failure step
 * goes through dealFail, which shows an error toast and optionally routes to the phone login page.
 * The registered listener is told to close its host after the auth screen opens or when a step
 * fails. A progress dialog is held in mDialogPlusHolder between the backend request and its
 * response.
 */
package com.rendator.support.modules.login.ui.akeylogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.rendator.common.basic.util.Logger
import com.rendator.common.ext.getDdp
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.utils.Design
import com.rendator.common.utils.mainThreadRun
import com.rendator.common.utils.ToastUtils
import com.rendator.common.view.dialog.DialogManager
import com.rendator.common.view.dialog.DialogPlus
import com.rendator.common.view.dialog.DialogPlusHolder
import com.rendator.support.R
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.api.UserApi
import com.rendator.support.data.model.info.LoginInfo
import com.rendator.support.netreq.CLAKeyLoginReq
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.CloseMobileLoginActivityEvent
import com.rendator.support.thirdparty.fabric.FabricAgent
import com.rendator.support.thirdparty.tencent.WXApi
import org.greenrobot.eventbus.EventBus

class CLAKeyLoginHelper {

    interface OnAKeyLoginHelperListener {
        fun onAKeyLoginClose()
    }

    /**
     * Holds an Activity-bound dialog between calls; it is created in showProgressDialog and reset
     * to null in dismissProgressDialog.
     */
    @SuppressLint("StaticFieldLeak")
    private var mDialogPlusHolder: DialogPlusHolder? = null
    var mOnAKeyLoginHelperListener: OnAKeyLoginHelperListener? = null

    fun startAKeyActivity(isErrorGoToPhoneLoginActivity: Boolean = true) {
        // getUiConfig inflates a view and sets click listeners on it, so the whole sequence is
        // posted through mainThreadRun.
        mainThreadRun {
            OneKeyLoginManager.getInstance().setAuthThemeConfig(getUiConfig())

            OneKeyLoginManager.getInstance().getPhoneInfo(object : GetPhoneInfoListener {
                override fun getPhoneInfoStatus(code: Int, result: String?) {
                    // Any status other than 1022 ends the flow before the auth screen opens: the
                    // fallback runs, the host is closed and any auth screen is finished.
                    if (code != 1022) {
                        dealFail(isErrorGoToPhoneLoginActivity, true)
                        mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                        OneKeyLoginManager.getInstance().finishAuthActivity()
                        return
                    }
                    // The first listener reports whether the auth screen opened; the second
                    // reports the user's login attempt on that screen. An open status of 1000 only
                    // closes the host, leaving the auth screen up for the user.
                    OneKeyLoginManager.getInstance().openLoginAuth(false, 10, object : OpenLoginAuthListener {
                        override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                            Logger.d("CLAKeyLoginHelper", "open")
                            Logger.d("CLAKeyLoginHelper", "code = $code")
                            Logger.d("CLAKeyLoginHelper", "result = $result")
                            if (code != 1000) {
                                dealFail(isErrorGoToPhoneLoginActivity, true)
                                OneKeyLoginManager.getInstance().finishAuthActivity()
                                mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                                return
                            }

                            mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                        }
                    }, object : OneKeyLoginListener {
                        override fun getOneKeyLoginStatus(code: Int, result: String?) {
                            Logger.d("CLAKeyLoginHelper", "login")
                            Logger.d("CLAKeyLoginHelper", "code = $code")
                            Logger.d("CLAKeyLoginHelper", "result = $result")
                            // With 1000 the result is taken as the token for aKeylogin, and the
                            // auth screen stays open until the backend answers; in both branches
                            // the host is closed right after.
                            if (code != 1000) {
                                dealFail(isErrorGoToPhoneLoginActivity, true)
                                OneKeyLoginManager.getInstance().finishAuthActivity()
                            } else {
                                aKeylogin(result!!, isErrorGoToPhoneLoginActivity)
                            }
                            mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                        }
                    })
                }
            })
        }
    }

    /**
     * Builds the auth screen theme with an extra view offering WeChat and phone login. Each choice
     * finishes the auth screen itself, except when WeChat is not installed, where only a toast is
     * shown and the auth screen stays.
     */
    internal fun getUiConfig(): ShanYanUIConfig {
        val view: View = LayoutInflater
                .from(Design.getApplicationContext())
                .inflate(R.layout.view_a_key_login_other_way_login, null, false)

        view.findViewById<TextView>(R.id.tv_viewAKeyLoginOtherWayLogin_weiXinLogin).setOnClickListener {
            if (!WXApi.isInstall()) {
                showMessage("请安装微信")
            } else {
                WXApi.auth()
                OneKeyLoginManager.getInstance().finishAuthActivity()
            }
            // Logged on every click, including when WeChat is not installed.
            StatAgent.loginBtn("微信登录")
        }
        view.findViewById<TextView>(R.id.tv_viewAKeyLoginOtherWayLogin_phoneLogin).setOnClickListener {
            startPhoneLoginActivity()
            OneKeyLoginManager.getInstance().finishAuthActivity()
            StatAgent.loginBtn("手机登录")
        }

        val layoutParamsForView: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParamsForView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutParamsForView.setMargins(
                0,
                getDdp(480),
                0,
                0
        )
        view.layoutParams = layoutParamsForView

        return ShanYanUIConfig.Builder()
                .setNavText("")
                .setNavReturnImgPath("support_ic_login_cancel")
                .setLogoImgPath("ic_launcher")
                .setAppPrivacyOne("示例用户协议", "https://legal.example/agreement-h5/user-agreement.html") //开发者设置自己的协议条款名称和Url
                .setAppPrivacyTwo("隐私政策", "https://legal.example/agreement-h5/privacy-agreement.html")
                .setUncheckedImgPath("login_unchecked")
                .setCheckedImgPath("login_checked")
                .addCustomView(view, false, false, null)
                .build()
    }

    /**
     * Shows a loading dialog on the current context and calls the one-key login API with the SDK
     * token. On success the phone field is copied from userInfo.cell before the login info is
     * stored, and CloseMobileLoginActivityEvent is posted for other screens. On failure it falls
     * back like the SDK failures and closes the host. Both branches dismiss the dialog and finish
     * the auth screen first.
     */
    internal fun aKeylogin(token: String, isErrorGoToPhoneLoginActivity: Boolean) {

        val req: CLAKeyLoginReq = CLAKeyLoginReq(token)
        // The signature is computed after the constructor sets the token and before the request
        // object is handed to loginByAKey.
        req.createSignature()
        showProgressDialog(Design.getContext())
        ApiClient.call(
                ApiClient.getService(UserApi::class.java).loginByAKey(req),
                ApiSubscriber(object : ApiCallback<ApiResponse<LoginInfo>> {
                    override fun onSuccess(response: ApiResponse<LoginInfo>) {
                        dismissProgressDialog()
                        OneKeyLoginManager.getInstance().finishAuthActivity()
                        response.data.phone = response.data.userInfo.cell
                        DataCenter.setLoginInfo(response.data)
                        FabricAgent.loginEvent(true)
                        EventBus.getDefault().post(CloseMobileLoginActivityEvent())
                        StatAgent.login("一键登录")
                    }

                    override fun onFailure(e: ResponseError) {
                        dismissProgressDialog()
                        OneKeyLoginManager.getInstance().finishAuthActivity()
                        dealFail(isErrorGoToPhoneLoginActivity, true)
                        mOnAKeyLoginHelperListener?.onAKeyLoginClose()
                    }

                })
        )
    }

    private fun showProgressDialog(context: Context) {
        // Destroying any previous dialog first keeps a single holder. Because that also nulls
        // mDialogPlusHolder, the null check below always passes here. If the context is not an
        // Activity nothing is shown and the later dismiss is a no-op.
        dismissProgressDialog()
        val activity: Activity? = context as? Activity?
        if (activity == null) {
            return
        }

        // A failure while building the holder is printed and swallowed, leaving it null so
        // showLoading is skipped.
        try {
            if (mDialogPlusHolder == null) {
                mDialogPlusHolder = object : DialogPlusHolder(activity) {
                    override fun createDialog(activity: Activity): DialogPlus {
                        return DialogManager.createProgressbarLoadingDialog(activity)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        mDialogPlusHolder?.showLoading()
    }


    private fun dismissProgressDialog() {
        try {
            // Errors from destroy are swallowed so the holder is reset to null in every case.
            mDialogPlusHolder?.destroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        mDialogPlusHolder = null
    }

    private fun showMessage(message: String) {
        ToastUtils.showShort(message)
    }

    private fun startPhoneLoginActivity() {
        ARouterAgent.build("/support/login/mobile").navigation()
    }

    private fun showErrorMsg() {
        showMessage("运营网络不稳定一键登录暂时不可用")
    }

    /**
     * showError gates the toast and isErrorGoToPhoneLoginActivity gates the route to phone login;
     * every caller in this class passes true for showError.
     */
    internal fun dealFail(isErrorGoToPhoneLoginActivity: Boolean, showError: Boolean) {
        if (showError) {
            showErrorMsg()
        }
        if (isErrorGoToPhoneLoginActivity) {
            startPhoneLoginActivity()
        }
    }

    /**
     * Passing null detaches the listener, as the host activity does in onDestroy.
     */
    fun setOnAKeyLoginHelperListener(onAKeyLoginHelperListener: OnAKeyLoginHelperListener?) {
        mOnAKeyLoginHelperListener = onAKeyLoginHelperListener
    }

}
