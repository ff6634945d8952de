/*
 * Shows the static publishing guidance screen, reached through the "/app/publish_guild" route. The
 * title bar and status bar are set up first. After the guide image has been laid out, its height
 * is resized from its width, and then an animated GIF is loaded into it.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.basic.ui.CustomToolbar
import com.rendator.common.network.glide.GlideApp

@Route(path = "/app/publish_guild")
class PublishGuidanceActivity : BaseActivity() {
    override fun initData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_publish_guild
    }

    override fun initTitleBar() {
        setSupportActionBar(findViewById<CustomToolbar>(R.id.toolbar))
        // The title text is passed to the base class's line-style title bar after the toolbar is
        // installed as the action bar.
        showLineTitleBar("发布技巧")
        com.github.zackratos.ultimatebar.UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDrawable2(ColorDrawable(Color.GRAY))
                .statusDark(true).create().drawableBar()
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        // Posting defers the work until after layout, because before layout the view's width is
        // still 0, which would also make the computed height 0.
        findViewById<ImageView>(R.id.iv_guild).post {
            // Keep the image height proportional to its measured width
            val layoutParams = findViewById<ImageView>(R.id.iv_guild).layoutParams
            // For example, a measured width of 400 px gives a height of (400 × 2.45).toInt() = 980
            // px.
            layoutParams.height = (findViewById<ImageView>(R.id.iv_guild).width * 2.45).toInt()
            findViewById<ImageView>(R.id.iv_guild).layoutParams = layoutParams
            // The GIF is loaded only after the new height has been assigned, so Glide decodes it
            // into the resized view.
            GlideApp.with(this)
                    .asGif()
                    .load(R.drawable.publish_guild)
                    .into(findViewById<ImageView>(R.id.iv_guild))

        }

    }
}
