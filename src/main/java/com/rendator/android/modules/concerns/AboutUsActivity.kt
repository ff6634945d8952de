/*
 * Builds the About Us screen: a titled page showing the version, with links to the privacy
 * agreement and the official website, a hidden channel label and a debug entry. All wiring happens
 * in findViews. Clicks go to singleton listener objects in this package.
 */
package com.rendator.android.modules.concerns

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.intergation.config.GlobalConfig
import com.rendator.common.utils.SPUtils
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import kotlinx.android.synthetic.main.activity_about_us.*

@Route(path = "/app/about_us")
class AboutUsActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

    override fun initData() {

    }

    override fun setViewsValue() {

    }

    override fun initTitleBar() {
        showLineTitleBar("关于我们")
    }



    override fun findViews() {
        // The checks are ORed, so a release build still gets the long-press debug entry once
        // debug_mode is stored as true.
        if (GlobalConfig.get().isDebug() || SPUtils.getInstance().getBoolean("debug_mode", false)) {
            logo.setOnLongClickListener(AboutUsDebugLongClickListener)
        }
        // With version name 2.3.0 and urlDomain 1 in debug mode, the label ends up as V2.3.0
        // followed by two spaces and demo.
        mVersionTv.text = "V${DataCenter.getAppVersionName()}"
        if(SPUtils.getInstance().getBoolean("debug_mode", false)){
            // Append the API environment to the version in debug mode
            mVersionTv.text = mVersionTv.text.toString() + when (BaseApiConstant.urlDomain) {
                0 -> "  release"
                1 -> "  demo"
                2 -> {
                    "  test"
                }
                else -> {
                    "unknown"
                }
            }
        }
        privacy.setOnClickListener(AboutUsPrivacyClickListener)
        officialWebsite.setOnClickListener(AboutUsWebsiteClickListener)
        // The channel starts hidden. A long-press on the app name shows it filled with the current
        // channel, and returning true consumes the press.
        channel.visibility = View.GONE
        app_name.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                channel.visibility = View.VISIBLE
                channel.text = DataCenter.getChannel()
                return true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
