/*
 * Shows a splash advert from an OpenScreenBean, counts down in one-second steps, then opens the
 * main screen and finishes. setViewsValue loads the image, wires the skip and ad clicks and starts
 * showCountdown. ActivityHandler receives each tick message with what equal to 1, lowers
 * secondsLeft and calls showCountdown again until it reaches zero. Skip, ad click and onDestroy
 * each remove the pending tick first. With no screenBean the main screen opens at once.
 */
package com.rendator.android.modules.splash.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.app.AppRouter
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.OpenScreenBean
import com.rendator.common.basic.util.BarUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.fabric.FabricAgent
import kotlinx.android.synthetic.main.fragment_splash_ad.*
import java.util.WeakHashMap

@Route(path = "/app/open_screen")
class OpenScreenActivity : BaseActivity() {

    private var handler: ActivityHandler? = null
    /**
     * Assigned directly by the injector's inject, which needs a plain field.
     */
    @JvmField
    var screenBean: OpenScreenBean? = null
    /**
     * Remaining countdown seconds; stays -1 until setViewsValue sets it from the bean.
     */
    var secondsLeft = -1

    override fun initData() {
        handler = ActivityHandler(this)
    }

    override fun initTitleBar() {
        UltimateBar.with(this).statusDrawable(ColorDrawable(Color.WHITE)).statusDark(true).create().drawableBar()
    }

    override fun findViews() {

    }

    override fun setViewsValue() {
        screenBean?.let { screenBean ->
            GlideApp.with(this)
                .load(screenBean.img)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        //adjust bottom bg height
                        val imageHeight = resource?.minimumHeight ?: 0
                        // Space left under the image: a window of 1920, a status bar of 60 and an
                        // image of 1500 give 360, so a 200-pixel mBottomBg grows to 360; it never
                        // shrinks.
                        val bottomHeight = Utils.getWindowHeight(this@OpenScreenActivity) - BarUtil.getStatusBarHeight() - imageHeight
                        if (bottomHeight > mBottomBg.height) {
                            mBottomBg.layoutParams = (mBottomBg.layoutParams as RelativeLayout.LayoutParams).apply {
                                height = bottomHeight
                            }
                        }
                        // Returning false lets Glide still put the image into mImage.
                        return false
                    }

                })
                .skipMemoryCache(true)
                .into(mImage)


            // With no timeDown the countdown starts at 3: the label shows 3, 2, 1, then the third
            // tick reaches 0 and opens the main screen.
            secondsLeft = screenBean.timeDown ?: 3
            // Removing the queued tick first stops a later tick from calling openMainScreen a
            // second time.
            mSkip.setOnClickListener { handler?.removeMessages(1); openMainScreen() }
            // Only beans with an action make the image clickable.
            if (screenBean.action != null) {
                mImage.setOnClickListener { openAd() }
            }
            showCountdown()
        } ?: openMainScreen()
    }

    private fun showCountdown() {
        // Zero or less, including a timeDown of 0, opens the main screen without waiting.
        if (secondsLeft > 0) {
            mSkip.text = secondsLeft.toString() + "  跳过"
            val tickMessage = handler?.obtainMessage()
            tickMessage?.what = 1
            handler?.sendMessageDelayed(tickMessage, 1000)
        } else {
            openMainScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_splash_ad
    }

    override fun onDestroy() {
        // Drops any queued tick so it cannot navigate after the activity is destroyed.
        handler?.removeMessages(1)
        super.onDestroy()
    }

    /**
     * 进入首页并关闭开屏页
     */
    private fun openMainScreen() {
        ARouterAgent.build("/app/main").navigation()
        finish()
    }

    private fun openAd() {
        FabricAgent.openADClickEvent()
        handler?.removeMessages(1)
        // The main screen opens before AppRouter.skip gets the ad's action and path, passed as
        // empty strings when null.
        ARouterAgent.build("/app/main").navigation()
        val action = screenBean?.action ?: ""
        val path = screenBean?.path ?: ""
        AppRouter.skip(this, action, path)
        finish()
    }

    class ActivityHandler(activity: OpenScreenActivity) : Handler() {
        /**
         * Holds the activity under the key "open"; handleMessage does nothing if that entry is
         * absent.
         */
        private val activityRef: WeakHashMap<String, OpenScreenActivity> = WeakHashMap()

        init {
            activityRef["open"] = activity
        }

        override fun handleMessage(msg: Message?) {
            val what = msg?.what
            // Only tick messages advance the countdown; any other message is ignored.
            if (what != null && what == 1) {
                activityRef["open"]?.let {
                    it.secondsLeft = it.secondsLeft - 1
                    it.showCountdown()
                }
            }
        }
    }
}
