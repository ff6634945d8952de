/*
 * Handles an incoming link intent without a layout. initData first logs a start event built from
 * the intent's URI. It then passes the same URI to ARouterAgent for navigation and closes the
 * activity.
 */
package com.rendator.support.modules.deeplink

import android.net.Uri
import android.os.Bundle

import com.rendator.common.base.BaseActivity
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.StringUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.UrlWrapper

class DeepLinkActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return -1
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun initListener() {}
    override fun initData(savedInstanceState: Bundle?) {
        logStat(intent.data)
        ARouterAgent.navigateByPathCode(intent.data)
        // Finishing right after routing keeps this activity from staying on the back stack.
        finish()
    }

    // Logs the start of the app from an external link
    private fun logStat(uri: Uri) {
        val wrapper = UrlWrapper(uri)
        // is_app_shared is true only when the fromPlatform query parameter equals "app". The code
        // and url query values are logged as read, and resume_from_h5 is always false here.
        StatAgent.logEvent("app_h5_start", BundleBuilder.newBuilder()
                .put("resume_from_h5", false)
                .put("is_app_shared",
                        StringUtils.equals("app", wrapper.getUri().getQueryParameter("fromPlatform")))
                .put("start_from", uri.toString())
                .put("start_page_code", wrapper.getUri().getQueryParameter("code"))
                .put("start_page_url", wrapper.getUri().getQueryParameter("url"))
                .build())
    }
}
