/*
 * Profile screen reached at /app/user_main. It places a UserProfileFragment for userId into the
 * root view and links the fragment's loading callbacks to the activity's loading indicator.
 */
package com.rendator.android.modules.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Build
import android.view.Window

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity

@Route(path = "/app/user_main")
class UserMainActivity : BaseActivity(), UserProfileFragment.Callback {
    override fun onLoadStarted() {
        startLoading()
    }

    override fun onUserInfoLoaded() {
        stopLoading()
    }

    override fun initPreviewSetContentView() {
        super.initPreviewSetContentView()
        // Swipe-to-dismiss is requested only on API level 20 and above, where the window feature
        // exists.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH){
            requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS)
        }
    }
    /**
     * The back button here only closes the screen.
     */
    override fun onBackClicked() {
       finish()
    }
    @JvmField
    @Autowired(name = "userId")
    var userId: String? = null
    override fun findViews() {
    }

    override fun setViewsValue() {
        supportFragmentManager.beginTransaction()
                .add(R.id.root,UserProfileFragment.newInstance(userId,this))
                .commit()
    }

    override fun initTitleBar() {
    }
    override fun getContentViewId(): Int = R.layout.activity_user_main
    override fun initData() {
    }

}
