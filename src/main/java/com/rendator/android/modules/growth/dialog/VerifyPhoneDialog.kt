/*
 * Lets the user verify a phone number from inside a GroupMoneyActivity. The get-code button checks
 * the number and requests an SMS code. A successful send locks that button behind a countdown. The
 * verify button then submits the number and code together. Requests are tracked by the host
 * activity rather than the dialog, and the countdown timer is the only state the dialog keeps
 * itself. A confirmed code hands control to the activity's withdraw dialog.
 */
package com.rendator.android.modules.growth.dialog

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.android.modules.growth.GroupMoneyActivity
import com.rendator.android.netdata.groupmoney.SmsCodeResp
import com.rendator.android.netdata.groupmoney.VerifyCodeResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.TimerUtil
import com.rendator.common.basic.util.Utils

import kotlinx.android.synthetic.main.verify_phone_dialog.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.toast

class VerifyPhoneDialog: InflatedBottomDialog() {

    companion object {

        fun newInstance(): VerifyPhoneDialog {
            return VerifyPhoneDialog()
        }
    }

    /**
     * Set by startCountdown after a successful send; null until then.
     */
    private var timer: TimerUtil? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        get_code_tv.setOnClickListener {
            // The cast throws if any other activity hosts the dialog, so it must be shown from a
            // GroupMoneyActivity.
            val activity = activity as GroupMoneyActivity

            // An invalid number only shows a toast; no request is sent.
            if (!Utils.isMobile(mobile_num.text.toString())) {
                activity.toast("请输入正确的手机号")
                return@setOnClickListener
            }

            ApiRepository.sendSmsCode(mobile_num.text.toString())
                    .subscribe({ onSmsCode(it) }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            this@VerifyPhoneDialog.activity?.toast(msg)
                        }
                    })
                    .apply {
                        // The request is tracked by the activity's disposables, not by the
                        // dialog.
                        activity.disposables.add(this)
                    }
        }

        input_code_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The verify button's alpha doubles as its enabled flag: fully opaque when the code
            // field has any text, half transparent when it is empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s.toString())) {
                    verify_tv.alpha = 1.0f
                } else {
                    verify_tv.alpha = 0.5f
                }
            }
        })

        verify_tv.setOnClickListener {
            val activity = activity as GroupMoneyActivity

            // Clicks are ignored unless the code field has made the button fully opaque; the phone
            // number is not rechecked here.
            if (verify_tv.alpha == 1.0f) {
                ApiRepository.verifyPhoneCode(mobile_num.text.toString(),
                        input_code_et.text.toString())
                        .subscribe({onVerifyCode(activity, it)}, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                this@VerifyPhoneDialog.activity?.toast(msg)
                            }
                        })
                        .apply {
                            activity.disposables.add(this)
                        }
            }

        }

        close_iv.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only a positive result moves on; a negative one leaves the dialog open with no message.
     */
    private fun onVerifyCode(activity: GroupMoneyActivity, resp: VerifyCodeResp) {
        if (resp.isVerify) {
            activity.showWithdrawDialog()
            dismiss()
        }
    }

    private fun onSmsCode(resp: SmsCodeResp) {
        if (resp.isSend) {
            activity?.toast("验证码发送成功")
            // The response can arrive after the dialog's view is gone, in which case the synthetic
            // lookup yields null and no countdown starts.
            if (get_code_tv == null) return
            get_code_tv.isClickable = false
            startCountdown()
        }
    }

    // Starts the 59-second countdown before a new code can be requested.
    private fun startCountdown() {
        timer = TimerUtil()
        timer?.setCountdownLength(59L)
        timer?.setIsCountdown(true)
        // At zero the button gets back its label, its clickability and the theme colour; any other
        // value shows as seconds on grey, e.g. 12 shows as "12s" followed by the same label.
        timer?.setListener { time ->
            if (time == 0.toLong()) {
                get_code_tv?.text = "重新获取"
                get_code_tv?.isClickable = true
                activity?.let { it1 -> get_code_tv?.backgroundColor = ContextCompat.getColor(it1, R.color.colorTheme) }
            } else {
                get_code_tv?.text = "${time.toString()}s 重新获取"
                activity?.let { it1 -> get_code_tv?.backgroundColor = ContextCompat.getColor(it1, R.color.colorGrey) }
            }
        }
        timer?.start()
    }

    override fun onDestroyView() {
        // Stopping the timer first keeps its listener from writing to views that are being torn
        // down.
        timer?.stop()
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.verify_phone_dialog
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }
}
