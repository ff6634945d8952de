/*
 * Runs a timed red-packet rain screen. The rain view counts down, plays and reports an outcome
 * code, which this activity turns into presenter calls. Results come back through the contract's
 * view callbacks. A result overlay either closes the screen or asks the presenter for totals, and
 * those totals replace both the rain and result views with an inflated summary panel. The router
 * fills the fields that set the rain timing, the banner image and the rule text, and canExit
 * changes what Back does once a result has been shown.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewStub
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.growth.contract.RedPacketRainContract
import com.rendator.android.modules.growth.presenter.RedPacketRainPresenter
import com.rendator.android.modules.growth.dialog.RedPacketGainRuleDialog
import com.rendator.android.netdata.activity.RedPacketRainResultResp
import com.rendator.android.netdata.activity.RedPacketTotalGainsResp
import com.rendator.android.ui.widgt.RedPacketRainView
import com.rendator.android.ui.widgt.redpacket.RedPacketRainResultView
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.EventBusUtils
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.eventbus.event.ShareEvent
import kotlinx.android.synthetic.main.activity_red_packet_rain.*
import kotlinx.android.synthetic.main.stub_red_packet_rain_result.*
import kotlinx.android.synthetic.main.stub_red_packet_total_gains.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert

@Route(path = "/app/red_packet_rain")
class RedPacketRainActivity: MVPActivity<RedPacketRainPresenter>() , RedPacketRainContract.View2{

    @JvmField @Autowired
    var timeBefore = 0
    @JvmField @Autowired
    var timeLeft = 60
    @JvmField @Autowired
    var picUrl :String? = ""
    @JvmField @Autowired
    var ruleString :String? = ""
    /**
     * Starts true, so Back asks for confirmation; it turns false once a result overlay is shown,
     * and after that Back uses the default handling.
     */
    private var canExit  = true

    override fun createPresenter(): RedPacketRainPresenter {
        return newRainPresenter()
    }

    override fun showTotalGains(result: RedPacketTotalGainsResp) {
        mRedPacketResultView.visibility = View.GONE
        mRedPacketView.visibility = View.GONE
        // A ViewStub leaves the view hierarchy once it is inflated, so this null check keeps a
        // repeated call from inflating it a second time.
        if(findViewById<ViewStub>(R.id.mTotalGainsVS) != null){
            findViewById<ViewStub>(R.id.mTotalGainsVS).inflate()
        }
        // close, ruleTv and the other total views live inside the inflated stub, so they are wired
        // only after the inflate above.
        close.setOnClickListener { finish() }
        ruleTv.setOnClickListener {
            RedPacketGainRuleDialog.newInstance(ruleString?:"").show(supportFragmentManager , "dialog_rule")
        }
        // The same 30dp span is applied to the number part of each label. For example, a flower
        // count of 12.7 is truncated by toInt to "12朵", and the span covers indices 0–2, so only
        // the digits are enlarged and the unit keeps its normal size.
        var span=  AbsoluteSizeSpan(Utils.dip2px(this ,30f));
        val spannableString = SpannableString("${result.totalCollect.totalFlower.count.toInt()}朵")
        spannableString.setSpan(span, 0, "${result.totalCollect.totalFlower.count.toInt()}".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        totalFlowerTv.text = spannableString

        val spannableString2 = SpannableString("${result.totalCollect.totalMoney.count.toInt()}元")
        spannableString2.setSpan(span, 0, "${result.totalCollect.totalMoney.count.toInt()}".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        totalCashTv.text = spannableString2

        val spannableString3 = SpannableString("${result.totalCollect.totalCoupon.count.toInt()}张")
        spannableString3.setSpan(span, 0, "${result.totalCollect.totalCoupon.count.toInt()}".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        totalCountTv.text = spannableString3

        val spannableString4 = SpannableString("${result.totalCollect.totalOther.count.toInt()}个")
        spannableString4.setSpan(span, 0, "${result.totalCollect.totalOther.count.toInt()}".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        totalMobileTv.text= spannableString4
        otherDescTv.text = result.totalCollect.totalOther.desc

        // A null picUrl skips loading the banner; an empty string is still handed to Glide.
        picUrl?.let { GlideApp.with(this).load(it).into(redRainBannerIv) }
        shareTv.setOnClickListener {
            ShareAgent.build().setTitle("示例应用").setDescription("百万红包好礼等你来拿~")
                    .setLinkUrl("https://share.example/common/download?src=doubleEleven&utm_source=doubleEleven")
                    .setImageBitmap(BitmapFactory.decodeResource(resources , R.drawable.red_banner))
                    .share("/app/red_packet_rain")
        }

    }

    /**
     * The presenter shares the activity's disposables, so its requests are tied to this screen's
     * container.
     */
    fun newRainPresenter() : RedPacketRainPresenter{
        return RedPacketRainPresenter(this , disposables)
    }

    override fun initData() {
        EventBusUtils.register(this)
    }


    @Subscribe
    fun onShare(shareEvent: ShareEvent) {
        // Share events need no handling here
    }



    override fun findViews() {}

    override fun initTitleBar() {
        UltimateBar
                .with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true)
                .create()
                .drawableBar()
    }

    override fun getContentViewId() = R.layout.activity_red_packet_rain

    override fun setViewsValue() {
        mRedPacketView.startRain(timeBefore , timeLeft)
        mRedPacketView.setListener(object : RedPacketRainView.ResultListener{
            override fun onResult(result: Int) {
                // -1 asks the user to confirm exiting. A non-negative count is reported without
                // the finish flag. -2 is reported as -1 with the finish flag set, and any other
                // negative value is ignored.
                when {
                    result == -1 -> {
                        confirmExit()
                    }
                    result >= 0 -> {
                        (presenterAs() as RedPacketRainPresenter).showRainResult(result , false)
                    }
                    result == -2 -> {
                        (presenterAs() as RedPacketRainPresenter).showRainResult(-1 , true)
                    }
                }
            }
        })
    }

    /**
     * Before a result is shown, Back opens the exit confirmation; afterwards it falls through to
     * the default, which closes the activity.
     */
    override fun onBackPressed() {
        if(canExit){
            confirmExit()
        }else{
            super.onBackPressed()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the rain view and undoes the event bus registration made in initData.
        mRedPacketView.release()
        EventBusUtils.unregister(this)
    }

    private fun confirmExit() {
        alert {
            message = "是否退出本场天降红包活动"
            positiveButton("确定"){
                // Confirming only stops the rain; the activity itself stays open.
                mRedPacketView.stopRain()
                it.dismiss()
            }
            negativeButton("取消") {
                it.dismiss()
            }
        }.show()
    }


    override fun showRedPacketRainResult(rainResult: RedPacketRainResultResp?, shouldFinish: Boolean) {
        // With the flag set, the screen closes at once and rainResult is not read.
        if(shouldFinish){
            finish()
        }else{
            // Any exception while inflating or filling the overlay is swallowed, and the screen
            // stays as it was.
            try {
                canExit = false
                if(findViewById<ViewStub>(R.id.mVsResult) != null){
                    findViewById<ViewStub>(R.id.mVsResult).inflate()
                }
                mRedPacketResultView.setResult(rainResult?.drawRainResult)
                mRedPacketResultView.setListener(object : RedPacketRainResultView.OnResultActionListener{
                    override fun onResultAction(result: Int) {
                        // Action code 0 closes the screen; every other code requests the total
                        // gains, which arrive in showTotalGains.
                        when(result){
                            0 -> finish()
                            else -> {
                                (presenterAs() as RedPacketRainPresenter).loadTotalGains()
                            }
                        }
                    }
                })
            }catch (e :Exception){

            }

        }

    }

    override fun showError(msg: String?) {
        alert {
            message = msg.orEmpty()
            positiveButton("确定"){
                it.dismiss()
                finish()
            }
            // The dialog cannot be cancelled, so its button, which also finishes the activity, is
            // the only way out.
            isCancelable = false
        }.show()
    }

}
