/*
 * Shows a screen where tapping the open image asks SignInMoneyPresenter to load sign-in info, with
 * a progress dialog covering the request. The presenter answers through showSignInResult or
 * showError, and both dismiss that dialog. On success the activity routes to
 * /app/sign_in_red_packet and finishes itself, so going back does not return here. On failure it
 * stays open and toasts any message it was given.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.growth.contract.ToggleContract
import com.rendator.android.modules.growth.dialog.RedPacketRuleDialog
import com.rendator.android.modules.growth.presenter.SignInMoneyPresenter
import com.rendator.support.thirdparty.arouter.ARouterAgent

import kotlinx.android.synthetic.main.activity_red_packet_get.*

import org.jetbrains.anko.toast

@Route(path = "/app/sign_in_red_packet_get")
class RedPacketGetActivity : MVPActivity<BasePresenter2<*>>(), ToggleContract.View2 {

    override fun createPresenter(): BasePresenter2<*> = newSignInPresenter()

    override fun showSignInResult(success: Boolean) {
        dismissProgressDialog()
        // A false result only dismisses the dialog and leaves the screen open for another tap.
        if (success) {
            ARouterAgent.build("/app/sign_in_red_packet").navigation()
            finish()
        }
    }

    override fun showError(s: String?) {
        dismissProgressDialog()
        s?.let { toast(it) }
    }

    fun newSignInPresenter(): SignInMoneyPresenter = SignInMoneyPresenter(this, this.disposables)

    override fun getContentViewId(): Int = R.layout.activity_red_packet_get

    /**
     * Nothing loads on start; the only request waits for the open tap.
     */
    override fun setViewsValue() {

    }

    override fun initTitleBar() {
        showWhiteTitleBar("签到红包")
    }

    override fun findViews() {
        mIvClose.setOnClickListener { finish() }
        // Opens the same rule dialog, under the same tag, as the red-packet screen.
        mTvRule.setOnClickListener { RedPacketRuleDialog().show(supportFragmentManager, "help") }
        // The progress dialog stays up until showSignInResult or showError is called.
        mIvOpen.setOnClickListener {
            showProgressDialog()
            presenterAs<SignInMoneyPresenter>().loadSignInInfo()

        }
    }


}
