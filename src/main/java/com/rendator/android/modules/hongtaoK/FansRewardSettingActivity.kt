/*
 * Lets the user turn a fan-reward promotion on or off and set the amount per reward and the total
 * budget. initData loads the detail from ApiRepository into popularizeDetail, renders the balance
 * and fills both editors. Only the first successful load wires the text watchers and the switch
 * listener and sets the initial visibility. Submitting validates the input, asks for confirmation
 * when unclaimed budget remains, and sendReward posts setPopularize. Every subscription goes into
 * the composite disposable.
 */
package com.rendator.android.modules.hongtaoK

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.hongtaok.PopularizeDetail
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.ToastManager
import com.rendator.support.thirdparty.arouter.ARouterAgent

import kotlinx.android.synthetic.main.activity_fans_reward_setting.*
import org.jetbrains.anko.alert

@Route(path = "/app/fans_reward_setting")
class FansRewardSettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Stays null until a load succeeds; readers fall back to null extras, a zero balance or total,
     * and popularizeId -1.
     */
    private var popularizeDetail: PopularizeDetail? = null
    private val exchangePath =
        "/pages/common/webview/index?code=702&url=https%3A%2F%2Fdev02.app.example%2Fcommon%2Factivity%2Fredk-exchange"
    /**
     * Later loads come from onCheckedChanged, and this flag keeps them from adding duplicate
     * watchers or re-applying the switch state.
     */
    private var isFirstLoad = true

    override fun findViews() {

    }

    override fun getRequestTag(): String {
        return "117"
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fans_reward_setting
    }

    override fun initData() {
        // A later load still overwrites popularizeDetail, the balance text and both editors, and
        // its setText calls fire the watchers added on the first load, which enables submitBtn.
        val disposable = ApiRepository.getPromotionDetail().subscribe({
            popularizeDetail = it
            renderBalance(it)

            priceEditor.setText(it.assetPer.toString())
            totalEditor.setText(it.assetLimit.toString())

            // On the first load the watchers are added after setText, so filling the editors does
            // not enable submitBtn.
            if (isFirstLoad) {
                priceEditor.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        submitBtn.isEnabled = true
                    }
                })
                totalEditor.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        submitBtn.isEnabled = true
                    }
                })
                // The checked state is set before the listener is attached, so restoring it does
                // not call onCheckedChanged. A null status counts as off.
                rewardSwitch.isChecked = it.status ?: false
                rewardSwitch.setOnCheckedChangeListener(this)

                if (it.status == true) {
                    submitBtn.visibility = View.VISIBLE
                    settingContainer.visibility = View.VISIBLE
                    // Submit stays disabled until either editor changes.
                    submitBtn.isEnabled = false
                } else {
                    settingContainer.visibility = View.GONE
                    submitBtn.visibility = View.GONE
                }

                isFirstLoad = false
            }
        }, {
            showEmptyPage()
        })
        getCompositeDisposable().add(disposable)


    }

    override fun initTitleBar() {
        showLineTitleBar("设置粉丝奖励")
    }

    override fun setViewsValue() {
        // Shows or hides the settings so they match the switch's current state.
        if (rewardSwitch.isChecked) {
            settingContainer.visibility = View.VISIBLE
        } else {
            settingContainer.visibility = View.GONE
        }

        applyMore.setOnClickListener {
            // The extras are null if no detail has loaded yet.
            ARouterAgent.build("/app/apply_more_point")
                .withString("wxId", popularizeDetail?.wechat)
                .withString("qrImageUrl", popularizeDetail?.qrcode)
                .navigation()
        }

        exchangeBtn.setOnClickListener {
            ARouterAgent.navigateByPathCode(exchangePath)
        }

        submitBtn.setOnClickListener {
            submitRewardSetting()
        }
    }


    /**
     * Only the number is colored. The span starts after the prefix and runs for the number's
     * length, so a total of 120 colors 3 characters.
     */
    private fun renderBalance(detail: PopularizeDetail) {
        var spannedStr =
            SpannableStringBuilder("余额共有 ${detail.total} 朵")
        spannedStr.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this@FansRewardSettingActivity,
                    R.color.black
                )
            ),
            "余额共有 ".length,
            "余额共有 ".length + "${detail.total}".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userTotalPointText.text = spannedStr
        // The unclaimed-budget line is appended only when balance is non-null and non-zero.
        if (detail.balance?.let { it != 0 } == true) {
            spannedStr =
                SpannableStringBuilder("""，
        |上次设置的推广预算还剩 ${detail.balance} 朵未被领取""".trimMargin())
            // The offsets assume trimMargin leaves the comma, a newline and then the text, which
            // matches the string built above.
            spannedStr.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this@FansRewardSettingActivity,
                        R.color.black
                    )
                ),
                "，\n上次设置的推广预算还剩 ".length,
                "，\n上次设置的推广预算还剩 ".length + "${detail.balance}".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            userTotalPointText.append(spannedStr)
        }
    }


    /**
     * Turning the switch on clears the total and reloads the detail. Turning it off sends null
     * amounts only when the loaded status was on.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            totalEditor.setText("")
            submitBtn.visibility = View.VISIBLE
            settingContainer.visibility = View.VISIBLE
            initData()
        } else {
            submitBtn.visibility = View.GONE
            settingContainer.visibility = View.GONE
            if (popularizeDetail?.status == true) {
                // Disabling the switch blocks toggling while the request runs. sendReward
                // re-enables it after an error, or after success when the switch is off.
                buttonView?.isEnabled = false
                sendReward(null, null)
            }
        }
    }

    /**
     * When the switch is off, both amounts stay null and every check is skipped.
     */
    private fun submitRewardSetting() {
        var assetPre: Int? = null
        var assetLimit: Int? = null
        if (rewardSwitch.isChecked) {
            val priceStr = priceEditor.text.toString()
            if (TextUtils.isEmpty(priceStr)) {
                ToastManager.showToast(this, "请输入每次奖励的朵数")
                return
            }
            val total = totalEditor.text.toString()
            if (TextUtils.isEmpty(total)) {
                ToastManager.showToast(this, "请输入总朵数")
                return
            }

            // toIntOrNull gives null for text that does not parse as an Int, such as a value beyond
            // Int range, and the matching input prompt is shown again.
            assetPre = priceStr.toIntOrNull() ?: run {
                ToastManager.showToast(this, "请输入每次奖励的朵数")
                return
            }
            assetLimit = total.toIntOrNull() ?: run {
                ToastManager.showToast(this, "请输入总朵数")
                return
            }

            // An empty editor, a value that fails to parse, or any failed check below shows a
            // toast and returns without sending.
            if (assetLimit < assetPre) {
                ToastManager.showToast(this, "单次奖励朵数超过本次推广总预算，调整一下吧")
                return
            }
            // The budget must cover at least five rewards, using integer division. With a limit of
            // 100 and 30 per reward, 100/5 = 20 < 30, so the check fails and the toast reports
            // 100/30 = 3 fans.
            if (assetLimit / 5 < assetPre) {
                ToastManager.showToast(
                    this,
                    "预算只够奖励${assetLimit / assetPre}个新增粉丝，建议再改下吧"
                )
                return
            }
            // Without loaded detail the total counts as 0, so any positive limit is rejected.
            if (assetLimit > (popularizeDetail?.total ?: 0)) {
                ToastManager.showToast(this, "余额不足")
                return
            }
        }

        // A confirmation dialog appears only when unclaimed budget remains. Otherwise the request
        // is sent at once.
        if ((popularizeDetail?.balance ?: 0) > 0) {
            alert {
                title = "提示"
                message = "确认更改当前涨粉计划"

                positiveButton("确定") {
                    it.dismiss()
                    sendReward(assetPre, assetLimit)
                }

                negativeButton("取消") {
                    it.dismiss()
                }
            }.show()
        } else {
            sendReward(assetPre, assetLimit)
        }
    }

    /**
     * rewardSwitch.isChecked is read once when the request is sent and again in the success
     * callback.
     */
    private fun sendReward(assetPre: Int?, assetLimit: Int?) {
        showProgressDialog()
        val popularizeId = popularizeDetail?.popularizeId ?: -1
        val disposable = ApiRepository.setPopularize(popularizeId, assetPre, assetLimit,rewardSwitch.isChecked)
            .subscribe({
                dismissProgressDialog()
                // On success with the switch on, the screen closes. With it off, the switch
                // becomes usable again.
                if (rewardSwitch.isChecked) {
                    ToastManager.showToast(this, "设置成功，开始涨粉")
                    finish()
                } else {
                    ToastManager.showToast(this, "涨粉停止，返还剩余朵数")
                    rewardSwitch.isEnabled = true
                }

                dismissProgressDialog()
            }, {
                // On error the server message is shown and the switch is re-enabled.
                dismissProgressDialog()
                ToastManager.showToast(this, it.message)
                rewardSwitch.isEnabled = true
            })
        getCompositeDisposable().add(disposable)
    }


}
