/*
 * Shows the signed-in user's group red-packet balance and lets them withdraw it. setViewsValue
 * starts loadUserInfo, which fetches the profile, fills the avatar, name and balance views, keeps
 * the balance in a field and sets up the confirm button. When the balance is positive, confirm
 * asks the server whether phone verification is needed. It then opens either the verification
 * dialog or the withdraw dialog. withdraw takes the amount as text, posts it as an integer and
 * reloads the user info on success; every subscription goes into the base class's disposables.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Toast

import com.github.zackratos.ultimatebar.UltimateBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.growth.dialog.GroupMoneyDialog
import com.rendator.android.modules.growth.dialog.VerifyPhoneDialog
import com.rendator.android.netdata.groupmoney.GroupMoneyUserInfoBean
import com.rendator.android.netdata.groupmoney.IsVerifyPhoneResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_group_money.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

@Route(path = "/app/group_money_index")
class GroupMoneyActivity : BaseActivity() {
    /**
     * Last balance text from the server, read by showWithdrawDialog; it stays null until a
     * user-info load succeeds.
     */
    private var balance: String? = null

    override fun initTitleBar() {
        showWhiteTitleBar("群红包提现")
        UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true)
                .create()
                .drawableBar()
    }

    override fun initData() {
    }

    override fun findViews() {
        // The banner reuses the single shared listener that opens the red-packet wall page.
        banner.setOnClickListener(RedPacketWallClickListener.instance)
    }

    override fun setViewsValue() {
        loadUserInfo()
    }

    /**
     * Runs on open and again after each successful withdrawal; every run replaces the confirm
     * listener and adds one more disposable.
     */
    private fun loadUserInfo() {
        val userId = DataCenter.getUserId()

        val disposable = SCommonModel
                .groupMoneyUserInfo(userId)
                .subscribe(Consumer<GroupMoneyUserInfoBean> {
                    GlideApp.with(this).load(it.userAvatar).into(avatar)
                    nickname.text = it.userName
                    moneyCountTv.text = it.balance
                    this.balance = it.balance
                    // Inside this listener `it` is the bean captured when the response arrived, so
                    // the check uses that response's balance, not the balance field.
                    confirmTv.setOnClickListener { view ->
                        try {
                            val balance = it.balance.toDouble()
                            if (balance > 0) {
                                val disposable2 = SCommonModel
                                        .isVerifyPhone()
                                        .subscribe(Consumer<IsVerifyPhoneResp> {
                                            // Here `it` is the verification response, shadowing
                                            // the user-info bean.
                                            if (!it.isNeedCheckCode)
                                                showWithdrawDialog()
                                            else
                                                VerifyPhoneDialog
                                                        .newInstance()
                                                        .show(supportFragmentManager, "verify_phone")
                                        }, object : ErrorConsumer() {
                                            override fun onMessage(msg: String) {
                                                Toast.makeText(this@GroupMoneyActivity, msg, Toast.LENGTH_SHORT).show()
                                            }
                                        })
                                // Because of the safe call, nothing is added when disposables is
                                // null.
                                disposables?.add(disposable2)
                            } else {
                                toast("余额不足提现")
                            }
                        } catch (e: Exception) {
                            // a balance that is not a number is ignored
                        }
                        // Sits after the try/catch, so the tap is reported whether a request
                        // started, the balance was too low or parsing failed.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                }, UserInfoErrorCallback())

        disposables?.add(disposable)
    }

    /**
     * Uses the stored balance text; if no load has succeeded yet, the field is null and no dialog
     * opens.
     */
    fun showWithdrawDialog() {
        balance?.let {
            GroupMoneyDialog.newInstance(it).show(supportFragmentManager, "dialog")
        }
    }

    fun withdraw(data: String) {
        try {
            // Only whole numbers parse: "10" sends 10, while "10.5" or "" throws and lands in the
            // catch, which asks for an integer amount.
            val number = data.toInt()
            val disposable = SCommonModel
                    .groupMoneyCash(number)
                    .subscribe(Consumer<Any> {
                        alert {
                            title = "提示"
                            message = "提现成功，请注意查收"
                            positiveButton("确认") {
                                // Reloading after success makes the shown balance and the confirm
                                // listener reflect the new server balance.
                                loadUserInfo()
                                it.dismiss()
                            }
                        }.show()
                    }, object : ErrorConsumer() {
                        // Cash-out errors appear in an alert with the server message, unlike the
                        // toast used for the verification check.
                        override fun onMessage(msg: String) {
                            alert {
                                title = "提示"
                                message = msg
                                positiveButton("确认") {
                                    it.dismiss()
                                }
                            }.show()
                        }
                    })

            disposables?.add(disposable)
        } catch (e: Exception) {
            Toast.makeText(this, "请求输入整数金额", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_group_money
}
