/*
 * Shows a rule image scaled to the screen width, plus a button that routes to a configurable page.
 * The ARouter injector fills the three @JvmField properties from intent extras before
 * setViewsValue reads them. An empty image URL falls back to a fixed default. Glide loads the
 * image, and its listener resizes the ImageView once the drawable is ready, so the view keeps the
 * image's aspect ratio across the full width.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

@Route(path = "/app/hongtaok_rule")
class HongtaoKRuleActivity : BaseActivity() {
    @JvmField
    var imageUrl: String? = null
    @JvmField
    var exchangePath: String? = null
    @JvmField
    var buttonText: String? = null

    override fun getContentViewId(): Int = R.layout.activity_rpk_rule
    override fun initTitleBar() {
        showLineTitleBar("奖励规则")
    }

    override fun setViewsValue() {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://images.example/rule.png"
        }
        GlideApp.with(this).load(imageUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // Returning false leaves failure handling to Glide's normal path.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                return adjustImageSize(resource, model, target, dataSource, isFirstResource)
            }

            private fun adjustImageSize(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                val height: Int? = resource?.minimumHeight
                val width: Int? = resource?.minimumWidth
                val screenWidth = Utils.getWindowWidth(this@HongtaoKRuleActivity)
                // Example: a drawable 540 wide and 960 high on a 1080-wide screen gives scale 0.5
                // and a height of 1920. With no drawable, width falls back to 1 and height to 0,
                // so the view gets height 0.
                val scale = (width ?: 1) / screenWidth.toFloat()
                val screenHeight = ((height ?: 0) / scale).toInt()
                val layoutParams = LinearLayout.LayoutParams(screenWidth, screenHeight)
                findViewById<ImageView>(R.id.ruleImage).layoutParams = layoutParams
                // False lets Glide still put the drawable into the target; this listener only
                // sizes the view.
                return false
            }

        }).into(findViewById<ImageView>(R.id.ruleImage))
        findViewById<TextView>(R.id.exchangeBtn).text = buttonText
        findViewById<TextView>(R.id.exchangeBtn).setOnClickListener { view ->
            exchangePath?.let {
                ARouterAgent.navigateByPathCode(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun findViews() {

    }

    override fun initData() {

    }
}
