/*
 * Configures the common network layer when the app starts. applyOptions sets debug mode, the
 * default host, the Gson and RxJava2 factories for Retrofit, an OkHttp interceptor, a handler for
 * failed API responses and the request headers. It then registers a host for each domain key.
 */
package com.rendator.android.app

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.rendator.android.app.interceptor.ApiNeedLoginInterceptor
import com.rendator.common.base.lifecycle.AppLifecycles
import com.rendator.android.network.GsonConverterFactory
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.config.ConfigModule
import com.rendator.common.intergation.config.GlobalConfig
import com.rendator.common.intergation.error.ResponseErrorHandler
import com.rendator.common.network.retrofit.domain.RetrofitDomainManager
import com.rendator.common.network.okhttp.HttpHeaders
import com.rendator.common.utils.StringUtils
import com.rendator.common.utils.xutils.ApiTokenUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.constants.map.HttpHeaderMap
import com.rendator.support.data.DataCenter
import com.rendator.support.utils.SupportActivityUtils
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The app's ConfigModule, named in the manifest's meta-data: the common layer's network options
 * (with the Need-Login interceptor and the expired-token handling) and the hosts that the
 * `Domain-Name` request headers pick.
 */
class AppConfigModule : ConfigModule {

    /**
     * The plain arguments are read once when this runs. The values read inside the lambdas, such
     * as the token and the nonce, are read again each time the common layer calls that lambda.
     */
    override fun applyOptions(context: Context, builder: GlobalConfig.Builder) {
        // Debug mode follows the manifest's debuggable flag, so it switches with the build type
        // and needs no separate setting.
        builder.debug(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
                .baseUrl(BaseApiConstant.HOST_NORMAL)
                .retrofitConfiguration { _, retrofit ->
                    retrofit.addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                }
                .okhttpRetrofitConfiguration { _, okhttp -> okhttp.addInterceptor(ApiNeedLoginInterceptor()) }
                // an expired or unknown token logs out and opens the login; other errors keep the default toast
                .apiResponseErrorListener { ctx, e ->
                    if (ApiTokenUtils.isTokenExpired(e)) {
                        DataCenter.logout()
                        SupportActivityUtils.startLoginActivity()
                    } else ResponseErrorHandler.DEFAULT.handleError(ctx, e)
                }
                // the signed headers that HttpHeaderInterceptor puts on every request
                .httpHeadersConfiguration { headers ->
                    headers.addHeader(HttpHeaders.APP_ID, "YOUR_APP_ID")
                            .addHeader(HttpHeaders.X_TOKEN, StringUtils.trimNull(DataCenter.getToken()))
                            .addHeader(HttpHeaders.X_NONCE, Utils.getRandomString(32))
                            .addHeader(HttpHeaders.TERMINAL_TYPE, "android_phone")
                            .addHeader(HttpHeaders.X_FORCE_OBJECT, "0")
                            .addHeader(HttpHeaders.X_PLATFORM, "android")
                            .addHeader(HttpHeaders.X_APP_MARKET, DataCenter.getChannel())
                            .addHeader(HttpHeaders.XWS_DISTINCT_ID, DataCenter.getDeviceId())
                }
        // Both NEW_URL and JIBZ map to HOST_JIBZ, so two keys reach the same server, and NORMAL
        // repeats the base URL set above.
        RetrofitDomainManager.get()
                .putDomain(HttpHeaderMap.NORMAL, BaseApiConstant.HOST_NORMAL)
                .putDomain(HttpHeaderMap.JIBZ, BaseApiConstant.HOST_JIBZ)
                .putDomain(HttpHeaderMap.ACTIVITY, BaseApiConstant.HOST_ACTIVITY)
                .putDomain(HttpHeaderMap.NEW_URL, BaseApiConstant.HOST_JIBZ)
    }

    /**
     * Both lifecycle hooks leave their lists unchanged, so this module adds no app or activity
     * lifecycle callbacks.
     */
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
    }
}
