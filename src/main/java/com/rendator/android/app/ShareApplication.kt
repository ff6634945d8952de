package com.rendator.android.app

import com.rendator.common.base.BaseApplication
import com.rendator.common.view.refresh.SmartRefreshAgent
import com.rendator.support.App
import com.rendator.support.thirdparty.adhoc.AdHocAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.getui.GeTuiManager
import com.rendator.support.thirdparty.getui.gy.GYHelper
import com.rendator.support.thirdparty.getui.gy.GYReceiver

/**
 * The app's Application. The common layer's AppDelegate sets up the ConfigModules named in the
 * manifest (see AppConfigModule); this class starts what the app itself needs before any screen.
 */
class ShareApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        App.getInstance().setApplication(this)
        SmartRefreshAgent.setGobalHeaderAndFooter()
        ARouterAgent.init(this)
        AdHocAgent.init(this)
        GeTuiManager.init(this)
        GYHelper.init(this)
        GYHelper.registerReceiver(this, GYReceiver())
    }

    companion object {
        @JvmStatic
        fun getInstance(): ShareApplication = BaseApplication.getInstance() as ShareApplication
    }
}
