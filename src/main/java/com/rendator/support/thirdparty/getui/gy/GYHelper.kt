/*
 * Wraps the GY SDK singleton in static functions for SDK init, broadcast registration, pre-login,
 * verify-token, phone-number checking and the one-key login page. Every asynchronous wrapper
 * forwards the SDK result to the caller's callback. The JSON in a getVerifyToken response's msg is
 * read by parseToken and parseProcessId, and those two values are then passed to
 * verifyPhoneNumber. The gyuid is cached in a companion field and persisted through GeTuiUtil's SP
 * utilities; GYReceiver.onGyUidReceived stores it via saveGYUid, and getGYUid reads the cache,
 * falling back to storage.
 */
package com.rendator.support.thirdparty.getui.gy

import android.content.Context
import android.content.IntentFilter
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.carrierauth.ELoginThemeConfig
import com.rendator.common.network.retrofit.gson.GsonWrapper
import com.rendator.common.utils.Utils
import com.rendator.support.thirdparty.getui.GeTuiUtil
import org.json.JSONObject
import timber.log.Timber

/**
 * <pre>
 *     GY个推极验助手
 * </pre>
 */
class GYHelper {

    companion object {

        /**
         * key: "gyuid"
         * value: 个推极验下发的 gyuid
         */
        private const val SP_KEY_GYUID = "gyuid"

        /**
         * In-memory copy of the gyuid. Empty means "not loaded", so while storage also holds
         * nothing, every getGYUid call reads storage again.
         */
        private var sGYUid: String = ""

        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context) {
            Timber.i("init")
            // Only the application context reaches the SDK, whatever kind of context the caller
            // passes in.
            GYManager.getInstance().init(context.applicationContext)
        }

        /**
         * 自定义极验GYReceiver 继承 @see [GYReceiver]
         * @param context
         * @param gyReceiver @see [GYReceiver]
         */
        @JvmStatic
        fun registerReceiver(context: Context, gyReceiver: GYReceiver) {
            val appId = Utils.getMetaData(context, "GY_APPID")
            Timber.i("registerReceiver appId = ${appId}")
            // The action is the fixed prefix plus the GY_APPID meta-data value, e.g. an appId of
            // 123 gives "com.getui.gy.action.123", so the receiver only gets this app's GY
            // broadcasts.
            val intentFilter = IntentFilter("com.getui.gy.action.${appId}")
            context.registerReceiver(gyReceiver, intentFilter)
        }

        /**
         * 初始化一键登录
         */
        fun initELogin() {
            GYManager.getInstance().initELogin()
        }

        /**
         * 预登录
         * @param callback  @see [GyCallBack]
         */
        fun preLogin(
            callback: GyCallBack
        ) {
            GYManager.getInstance().ePreLogin(
                5000,
                object : GyCallBack {
                    override fun onSuccess(response: GYResponse) {
                        Timber.i("ePreLogin onSuccess response = ${response}")
                        // Each SDK result is logged and then passed unchanged to callback. The
                        // other wrappers below follow the same pattern.
                        callback.onSuccess(response)
                    }

                    override fun onFailed(response: GYResponse) {
                        Timber.i("ePreLogin onFailed response = ${response}")
                        callback.onFailed(response)
                    }

                })
        }

        /**
         * 获取 verify token，可使用 @see [parseToken] 和 @see [parseProcessId] 解析
         * @param phone
         * @param callback @see [GyCallBack]
         */
        fun getVerifyToken(phone: String, callback: GyCallBack) {
            GYManager.getInstance().getVerifyToken(
                phone,
                10000,
                object : GyCallBack {
                    // Unlike preLogin's listener, the response is declared nullable here, so
                    // whatever the SDK passes, null included, is handed on to callback unchanged.
                    override fun onSuccess(response: GYResponse?) {
                        Timber.i("getVerifyToken onSuccess response = ${response}")
                        callback.onSuccess(response)
                    }

                    override fun onFailed(response: GYResponse?) {
                        Timber.i("getVerifyToken onFailed response = ${response}")
                        callback.onFailed(response)
                    }
                })
        }

        /**
         * 解析 accesscode，数据由 @see [getVerifyToken] 返回
         * @param response @see [GYResponse]
         */
        fun parseToken(response: GYResponse): String? {
            return try {
                // A null or non-JSON msg throws, and the catch turns that into null. Valid JSON
                // without the key gives "" from optString, not null. For example,
                // {"accesscode":"a1","process_id":"p9"} gives "a1".
                val jsonObject = JSONObject(response.msg)
                jsonObject.optString("accesscode")
            } catch (e: Throwable) {
                // The failure only goes to printStackTrace, not to Timber like the rest of this
                // class.
                e.printStackTrace()
                null
            }
        }

        /**
         * 解析 process_id，数据由 @see [getVerifyToken] 返回
         * @param response @see [GYResponse]
         */
        fun parseProcessId(response: GYResponse): String? {
            return try {
                val jsonObject = JSONObject(response.msg)
                // Reads the same msg JSON as parseToken; for the example above this returns "p9".
                jsonObject.optString("process_id")
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * 验证手机号有效性
         * @param accessCode  由 @see [getVerifyToken]
         * @param processId  由 @see [getVerifyToken]
         * @param phone   待校验的手机号
         * @param callback @see [GyCallBack]
         */
        fun verifyPhoneNumber(
            accessCode: String,
            processId: String,
            phone: String,
            callback: GyCallBack
        ) {
            // accessCode and processId are meant to come from parseToken and parseProcessId. An ""
            // from a missing key is passed through unchanged.
            GYManager.getInstance().verifyPhoneNumber(
                accessCode, processId, phone,
                object : GyCallBack {
                    override fun onSuccess(response: GYResponse) {
                        Timber.i("verifyPhoneNumber onSuccess response = ${response}")
                        callback.onSuccess(response)
                    }

                    override fun onFailed(response: GYResponse) {
                        Timber.i("verifyPhoneNumber onFailed response = ${response}")
                        callback.onFailed(response)
                    }
                }
            )
        }

        /**
         * 取消获取 verify token
         */
        fun cancelGetVerifyToken() {
            GYManager.getInstance().cancelGetVerifyToken()
        }

        /**
         * 启动一键登录页面
         */
        fun startAKeyLoginActivity(
            eLoginThemeConfig: ELoginThemeConfig,
            callback: GyCallBack
        ) {
            // Opens the SDK's login page styled by eLoginThemeConfig. finishLoginActivity and
            // cancelELogin are the matching ways to close or abort it.
            GYManager.getInstance().eAccountLogin(eLoginThemeConfig, object : GyCallBack {
                override fun onSuccess(response: GYResponse?) {
                    Timber.i("eAccountLogin onSuccess response = ${response}")
                    callback.onSuccess(response)
                }

                override fun onFailed(response: GYResponse?) {
                    Timber.i("eAccountLogin onFailed response = ${response}")
                    callback.onFailed(response)
                }
            })
        }

        /**
         * 解析一键登录的msgInfo @see [GYResponse.msg]
         */
        fun parseAKeyLoginResponse(
            response: GYResponse
        ): AKeyLoginResponseMsgInfo? {
            return try {
                // Any Exception during Gson parsing gives null with nothing logged. Other
                // Throwables are not caught here, unlike parseToken.
                GsonWrapper.fromJson(response.msg, AKeyLoginResponseMsgInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * 关闭登录页面
         */
        fun finishLoginActivity() {
            Timber.i("finishLoginActivity")
            GYManager.getInstance().finishAuthActivity()
        }

        /**
         * 取消一键登录
         */
        fun cancelELogin() {
            Timber.i("cancelELogin")
            GYManager.getInstance().cancelELogin()
        }


        fun getGYUid(): String {
            // Reads storage lazily, only while the cache is empty. After a successful load or
            // save, later calls return the cached value without touching storage.
            if (sGYUid.isEmpty()) {
                sGYUid = getGYUidFromSp()
            }
            Timber.i("gyuid = ${sGYUid}")
            return sGYUid
        }

        fun saveGYUid(gyuid: String?) {
            Timber.i("saveGYUid gyuid = ${gyuid}")
            // Null or empty ids are dropped, so a stored gyuid is never overwritten with an empty
            // one.
            if (gyuid.isNullOrEmpty()) {
                return
            }
            // The cache is set before storage is written, so getGYUid sees the new value at once.
            sGYUid = gyuid
            saveGYUidToSp(sGYUid)
        }

        private fun saveGYUidToSp(gyuid: String?) {
            GeTuiUtil.getTuiSPUtils.put(
                SP_KEY_GYUID,
                gyuid
            )
        }

        private fun getGYUidFromSp(): String {
            return GeTuiUtil.getTuiSPUtils.getString(
                SP_KEY_GYUID
            ) ?: ""
        }

    }

}
