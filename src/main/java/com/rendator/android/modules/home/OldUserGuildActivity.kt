/*
 * Shows a full-screen guide overlay that places an animated finger hint at screen coordinates
 * passed by the caller, and finishes on a tap on the root layout.
 */
package com.rendator.android.modules.home

import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.network.glide.GlideApp
import org.jetbrains.anko.dip

@Route(path = "/app/old_user_guild")
class OldUserGuildActivity : BaseActivity() {
    /**
     * Set from the "fourX" intent extra by the Autowired injector and kept at 0 when the extra is
     * missing.
     */
    @JvmField
    var guideX = 0

    @JvmField
    var guideY = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_old_user_guild
    }

    override fun initData() {

    }

    override fun findViews() {

    }
    override fun initTitleBar() {
        UltimateBar.with(this)
                .statusDark(true)
                .create()
                .immersionBar()
    }

    override fun setViewsValue() {
        var layoutParams = findViewById<RelativeLayout>(R.id.itemReadCountGuild).layoutParams
        layoutParams = layoutParams as RelativeLayout.LayoutParams
        // Example: guideX 120 gives a left margin of 120 plus 5 dp converted to pixels; the top
        // margin uses guideY unchanged.
        layoutParams.leftMargin = guideX + dip(5)
        layoutParams.topMargin = guideY
        findViewById<RelativeLayout>(R.id.itemReadCountGuild).layoutParams = layoutParams
        GlideApp.with(this)
                .asGif()
                .load(R.drawable.finger_guild)
                .into(findViewById<ImageView>(R.id.itemReadCountGuildImage))
        findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
            finish()
        }
    }
}
