/*
 * Screen for setting up a paid promotion of a topic. initData fetches the promotion info for
 * topicId into jackPotInfo and fills the balance, price and point fields from it. The rule link,
 * the apply-more link, the "all in" button and validateInput all read jackPotInfo, and each calls
 * initData again while it is still null. setViewsValue adds a watcher that rebuilds the reward tip
 * whenever the price field changes. submit runs validateInput and then setupJackPot under a
 * progress dialog; on success it closes this screen and opens the topic's detail page.
 */
package com.rendator.android.modules.hongtaoK

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.dialog.ProgressDialogFragment
import com.rendator.android.netdata.index.JackPotInfoResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_publish_rpk.*

@Route(path = "/app/publish_hongtaok")
class PublishHongtaoKActivity : BaseActivity() {
    // Stays null until getJackPotInfo succeeds; null is treated as "not loaded yet" and triggers
    // another fetch.
    private var jackPotInfo: JackPotInfoResp? = null
    // Filled from the "topicId" extra by the ARouter injector
    @JvmField
    var topicId: String? = ""

    override fun initData() {
        // Falls back to the "topic_id" extra when the routed "topicId" is null or empty.
        if(TextUtils.isEmpty(topicId)) topicId = this.intent.getStringExtra("topic_id")

        // A null topicId is sent as an empty string.
        ApiRepository.getJackPotInfo(topicId?:"")
                .subscribe(object : Consumer<JackPotInfoResp> {
                    @SuppressLint("SetTextI18n")
                    override fun accept(value: JackPotInfoResp) {
                        // The fields below are read back through the getter, so they reflect the
                        // value just stored.
                        jackPotInfo = value
                        topTipTv.setText(getJackPotInfo()?.headTip)
                        userTotalPoint.text = getJackPotInfo()?.promoInfo?.userPoint.toString()
                        priceEditor.setText(getJackPotInfo()?.promoInfo?.topicPromoPrice.toString())
                        pointEditor.setText(getJackPotInfo()?.promoInfo?.topicPromoPoint.toString())
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // On failure only a toast is shown; jackPotInfo keeps its previous value.
                        Toast.makeText(this@PublishHongtaoKActivity, ErrorHandler.getErrorMessage(t), Toast.LENGTH_SHORT).show()
                    }

                }).run {
                    // The subscription is kept in disposables so it can be disposed with the
                    // other requests.
                    disposables.add(this)
                }
    }

    override fun getContentViewId(): Int = R.layout.activity_publish_rpk

    override fun findViews() {
        
    }

    override fun initTitleBar() {
        createToolbar(R.layout.custom_white_toolbar_with_text_menu, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(viewId: Int) {
                when(viewId){
                    R.id.back -> {finish()}
                }
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("发起推广",R.id.title)
        (toolbar?.getItem(R.id.menu1) as TextView).apply {
            setText("推广规则")
            setOnClickListener {
                // With the info loaded, the rule page gets its image, target path and button
                // title; if navigation() returns null, the info is requested again.
                jackPotInfo?.also {
                    ARouterAgent.build("/app/hongtaok_rule")
                            .withString("ruleImageUrl",it.rule?.img)
                            .withString("exchangePath",it.rule?.button?.path)
                            .withString("button",it.rule?.button?.title)
                            .navigation() ?: initData()
                }?:run {
                    // No info yet: fetch it so a later tap can open the rule page.
                    initData()
                }
            }
        }
    }

    override fun setViewsValue() {
        // One span object is shared by every tip built in the watcher below.
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorCharcoal))
        priceEditor.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // An empty price field is shown in the tip as "0".
                val priceText = if (TextUtils.isEmpty(s.toString())) "0" else s.toString()
                val tip = "推广者每成功带来一人看帖，可领取${priceText}朵"
                val stringBuilder = SpannableStringBuilder()
                stringBuilder.append(tip)
                // The highlight covers the first place the price text appears in the tip; for "12"
                // it spans just the two characters after the fixed prefix.
                var localStart = tip.indexOf(priceText)
                var localEnd = localStart + priceText.length
                stringBuilder.setSpan(span, localStart,localEnd , SPAN_EXCLUSIVE_EXCLUSIVE)
                priceTipText.text = stringBuilder
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        applyMoreText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        applyMoreText.setOnClickListener {
            // Passes the support WeChat id and QR image to the apply-more page, or reloads the
            // info when it is missing or navigation() returns null.
            jackPotInfo?.also {
                ARouterAgent.build("/app/apply_more_point")
                        .withString("wxId", it.kf?.wechat)
                        .withString("qrImageUrl", it.kf?.qrcode)
                        .navigation() ?: initData()
            }?:run {
                initData()
            }
        }
        submitBtn.setOnClickListener {
            submit()
        }
        allinText.setOnClickListener {
            jackPotInfo?.also {
                // "All in" fills the budget field with the user's whole point balance.
                pointEditor.setText(it.promoInfo?.userPoint.toString())
            }?:run {
                initData()
            }
        }
    }

    private fun submit() {
        // Parsing below runs only after validateInput has accepted both fields.
        if(!validateInput()) return
        try {
            val budget = pointEditor.text.toString().toInt()
            val price = priceEditor.text.toString().toInt()
            ApiRepository.setupJackPot(topicId?:"",budget, price)
                    .subscribe(object : Consumer<Any>{
                        override fun accept(t: Any) {
                            // The dialog is dismissed before finish(), and the topic detail page
                            // is then opened for the same topicId.
                            dismissProgressDialog()
                            this@PublishHongtaoKActivity.finish()
                            RouterManager.topicDetailPostcard(topicId)
                                    .navigation()
                        }

                    }, object : Consumer<Throwable>{
                        override fun accept(t: Throwable) {
                            dismissProgressDialog()
                            Toast.makeText(this@PublishHongtaoKActivity, ErrorHandler.getErrorMessage(t), Toast.LENGTH_SHORT).show()
                        }

                    }, EmptyAction, Consumer<Disposable> {
                        showProgressDialog(ProgressDialogFragment.DisposableCancellable(it))
                    })
                    .run { disposables.add(this) }
        }catch (t:Throwable){
            // Anything thrown while building or subscribing the request is only logged.
            t.printStackTrace()
        }
    }

    // Checks the entered budget and per-view reward before submitting
    private fun validateInput(): Boolean {
        try {
            // Input cannot be checked against the balance until the info arrives, so this requests
            // it and rejects the submit.
            if(jackPotInfo == null) {
                Toast.makeText(this@PublishHongtaoKActivity, "正在获取数据", Toast.LENGTH_SHORT).show()
                initData()
                return false
            }
            val budgetStr = pointEditor.text.toString()
            val priceStr = priceEditor.text.toString()
            if(TextUtils.isEmpty(budgetStr)){
                Toast.makeText(this@PublishHongtaoKActivity, "请输入要设置的朵数", Toast.LENGTH_SHORT).show()
                return false
            }
            if(TextUtils.isEmpty(priceStr)){
                Toast.makeText(this@PublishHongtaoKActivity, "请输入单次消耗的朵数", Toast.LENGTH_SHORT).show()
                return false
            }
            val budget = budgetStr.toInt()
            val price = priceStr.toInt()
            // A missing balance counts as 0, so any positive budget is then rejected.
            if(budget > (jackPotInfo?.promoInfo?.userPoint?:0)){
                Toast.makeText(this@PublishHongtaoKActivity,"余额不足",Toast.LENGTH_SHORT).show()
                return false
            }
            // The per-view reward may not exceed the whole budget.
            if(price > budget){
                Toast.makeText(this@PublishHongtaoKActivity, "单次奖励朵数超过本次推广总预算，调整一下吧", Toast.LENGTH_SHORT).show()
                return false
            }
            // The budget must pay for at least five views (integer division). Budget 100 with
            // price 25: 100/5 = 20 < 25, rejected with "4 people". Price 20: 20 < 20 is false, so
            // it passes.
            if(budget/5<price) {
                Toast.makeText(this@PublishHongtaoKActivity,
                        "预算只够奖励${budget/price}人围观，建议再改下吧", Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        }catch (t:Throwable){
            // Catches parse failures such as non-numeric text or numbers outside the Int range,
            // and shows one generic message.
            Toast.makeText(this@PublishHongtaoKActivity, "输入的数据有错误", Toast.LENGTH_SHORT).show()
            t.printStackTrace()
            return false
        }
    }

    // Accessors for jackPotInfo; the fetch callback reads the loaded info through the getter.
    fun getJackPotInfo():JackPotInfoResp? = jackPotInfo

    fun setJackPotInfo(jackPotInfoResp: JackPotInfoResp?) {
        this.jackPotInfo = jackPotInfoResp
    }
}
