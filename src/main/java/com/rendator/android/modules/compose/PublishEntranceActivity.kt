/*
 * Entry screen for choosing what to publish. It greets the logged-in user with an avatar and a
 * time-of-day message, and offers buttons that route to the publishing flows; users who are not
 * logged in are sent to login instead. initData requests a server greeting whose giver-taker
 * hashtag is kept in takerHashtag, and the local greeting is drawn after the request ends either
 * way. Until that request succeeds, the giver-taker button falls back to a fixed tag.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.index.PublishGreetingResp
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils
import kotlinx.android.synthetic.main.activity_compose_entrance.*
import java.util.Calendar

@Route(path = "/app/compose_choice")
class PublishEntranceActivity : BaseActivity() {

    companion object

    /**
     * Stays null until getPublishGreeting succeeds, and stays null afterwards if the response has
     * no giverTakerHashtag.
     */
    private var takerHashtag: PublishGreetingResp.TakerHashtag? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_compose_entrance
    }

    override fun initData() {
        // The top spacer takes the status bar height reported by StatusBarUtil, so the layout
        // leaves room for the bar under the immersive status bar set in initTitleBar.
        viewTopStateBar.layoutParams = viewTopStateBar.layoutParams.apply {
            height  = StatusBarUtil.getStatusBarHeight(this@PublishEntranceActivity)
        }

        val disposable = ApiRepository.getPublishGreeting().subscribe({
            takerHashtag = it.giverTakerHashtag
            handleDefaultGreeting()
        },{
            // The local greeting is built whether or not the request succeeds.
            handleDefaultGreeting()
        })

        disposables.add(disposable)
    }

    override fun initTitleBar() {
        UltimateBar.with(this)
                .statusDark(true)
                .create()
                .immersionBar()
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        // The return skips wiring every button once the login screen has been started and this one
        // is finishing.
        if (!DataCenter.isLogin()) {
            SupportActivityUtils.startLoginActivity()
            finish()
            return
        }
        publishNormal.setOnClickListener {
            ARouterAgent.build("/app/publish_treasure")
                    .navigation()
            finish()
        }
        publishGiverTaker.setOnClickListener {
            // With no server tag, a fixed HashTag with id 0 is passed instead, so the publish
            // screen always receives a "hash_tag" extra.
            val hashTag = if (takerHashtag == null) HashTag(0, "#只送有缘人#", 6) else takerHashtag?.toHashtag()
            ARouterAgent.build("/app/publish_treasure")
                    .withParcelable("hash_tag", hashTag)
                    .navigation()
            finish()
        }
        publishDynamic.setOnClickListener {
            ARouterAgent.build("/app/publish_hashtag")
                    .navigation()
            finish()
        }
        ll_pc_login_scan.setOnClickListener {
            // The camera permission is requested only when the button is tapped. The scanner opens
            // with request code 1 only if the permission is granted, denial and errors are
            // ignored, and unlike the other buttons this one does not finish the screen.
            val disposable = RxPermissions(this)
                    .request("android.permission.CAMERA")
                    .subscribe({
                        if (it){
                            ARouterAgent.build("/app/capture_code_pc_login")
                                    .withString("type","publish")
                                    .navigation(this, 1)
                        }
                    },{
                    })
            disposables.add(disposable)
        }
        close_btn.setOnClickListener {
            finish()
        }
    }


    /**
     * The hour comes from Calendar.HOUR_OF_DAY, which runs 0 to 23 in the device's time zone.
     */
    private fun handleDefaultGreeting(){
        GlideApp.with(this)
                .load(DataCenter.getUserInfo().avatar)
                .into(userAvatar)
        val c = Calendar.getInstance()
        val currentHour = c.get(Calendar.HOUR_OF_DAY)
        // The branches are checked in order; for example hour 9 falls in 6..10 and picks the
        // morning greeting, and hour 23 falls in 22..24.
        val greetingTitle = when {
            currentHour in 0..5 -> "凌晨时分"
            currentHour in 6..10 -> "早上好"
            currentHour in 11..13 -> "中午好"
            currentHour in 14..18 -> "下午好"
            currentHour in 19..21 -> "晚上好"
            currentHour in 22..24 -> "深夜了"
            else -> "火星时间"
        }
        // The text has two lines: the greeting, a full-width comma and the user name, then a fixed
        // prompt.
        val sb = StringBuilder()
        sb
                .append(greetingTitle)
                .append("，")
                .append(DataCenter.getUserInfo().userName)
                .append("\n")
                .append("今天分享点什么呢")
        welcomeText.text = sb.toString()
    }

}
