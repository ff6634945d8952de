/*
 * Acts as a short-lived host screen for one-key login: it can be launched from anywhere through
 * the companion's startActivity, asks for the read-phone-state permission, and then hands off to
 * CLAKeyLoginHelper whatever the permission outcome. The helper reports back through a close
 * listener, which finishes this activity. Listeners are attached in initData and detached in
 * onDestroy. The boolean passed in the intent decides whether a failed one-key attempt falls back
 * to the phone login screen.
 */
package com.rendator.support.modules.login.ui.akeylogin

import android.content.Intent
import android.os.Bundle
import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.common.base.BaseActivity
import com.rendator.common.utils.PermissionUtils
import com.rendator.common.utils.Utils
import com.rendator.support.R
import timber.log.Timber

class AKeyLoginTmpActivity : BaseActivity() {

    private val mAKeyLoginHelper: AKeyLoginHelper = AKeyLoginHelper()
    private val mCLAKeyLoginHelper: CLAKeyLoginHelper = CLAKeyLoginHelper()
    /**
     * Guards startAKeyActivity so the helper flow starts at most once per activity instance,
     * whichever permission callback arrives.
     */
    private var mIsAlreadyStartAKeyActivity: Boolean = false

    companion object {
        private const val INTENT_KEY_IS_ERROR_GO_TO_PHONE_LOGIN_ACTIVITY: String = "isErrorGoToPhoneLoginActivity"

        private fun getBundleForStartActivity(isErrorGoToPhoneLoginActivity: Boolean): Bundle {
            val bundle: Bundle = Bundle()
            bundle.putBoolean(INTENT_KEY_IS_ERROR_GO_TO_PHONE_LOGIN_ACTIVITY, isErrorGoToPhoneLoginActivity)
            return bundle
        }

        /**
         * The application context is used rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
         * added, since Android requires it when starting an activity from a non-activity context.
         */
        fun startActivity(isErrorGoToPhoneLoginActivity: Boolean) {
            val context = Utils.getApp()
            val intent = Intent(context, AKeyLoginTmpActivity::class.java)
            intent.putExtras(getBundleForStartActivity(isErrorGoToPhoneLoginActivity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val mOnAKeyLoginHelperListener: AKeyLoginHelper.OnAKeyLoginHelperListener = object : AKeyLoginHelper.OnAKeyLoginHelperListener {
        override fun onAKeyLoginClose() {
            finish()
        }
    }

    /**
     * CLAKeyLoginHelper calls this after the auth screen opens or after any step of its flow
     * fails, so this activity only finishes once the flow has moved past it.
     */
    private val mOnCLAKeyLoginHelperListener: CLAKeyLoginHelper.OnAKeyLoginHelperListener = object : CLAKeyLoginHelper.OnAKeyLoginHelperListener {
        override fun onAKeyLoginClose() {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_a_key_login_tmp
    }

    override fun initData(savedInstanceState: Bundle?) {
        mAKeyLoginHelper.setOnAKeyLoginHelperListener(mOnAKeyLoginHelperListener)
        mCLAKeyLoginHelper.setOnAKeyLoginHelperListener(mOnCLAKeyLoginHelperListener)
        // The one-key login is started whatever the outcome of the phone state permission request
        PermissionUtils.readPhonestate(object : PermissionUtils.RequestPermissionListener {
            override fun onRequestPermissionSuccess() {
                Timber.i("PermissionUtils readPhonestate onRequestPermissionSuccess")
                startAKeyActivity()
            }

            override fun onRequestPermissionFailure(permissions: MutableList<String>?) {
                Timber.i("PermissionUtils readPhonestate onRequestPermissionFailure")
                startAKeyActivity()
            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {
                Timber.i("PermissionUtils readPhonestate onRequestPermissionFailureWithAskNeverAgain")
                startAKeyActivity()
            }

        }, RxPermissions(this), null)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initListener() {

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the listeners means a late helper callback no longer reaches this destroyed
        // activity; CLAKeyLoginHelper invokes its listener with ?., so a null listener there is a
        // no-op.
        mAKeyLoginHelper.setOnAKeyLoginHelperListener(null)
        mCLAKeyLoginHelper.setOnAKeyLoginHelperListener(null)
    }

    private fun startAKeyActivity() {
        if (mIsAlreadyStartAKeyActivity) {
            return
        }

        mIsAlreadyStartAKeyActivity = true

        // A missing extra defaults to true, so a launch without the bundle still falls back to the
        // phone login screen on failure.
        val isErrorGoToPhoneLoginActivity: Boolean = intent.getBooleanExtra(INTENT_KEY_IS_ERROR_GO_TO_PHONE_LOGIN_ACTIVITY, true)

        mCLAKeyLoginHelper.startAKeyActivity(isErrorGoToPhoneLoginActivity)
    }
}
