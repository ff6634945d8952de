package com.rendator.support.thirdparty.getui

import android.content.Context
import com.igexin.sdk.PushManager
import com.rendator.support.data.DataCenter

/**
 * Starts the GeTui push channel and ties it to the logged-in user.
 */
object GeTuiManager {

    /**
     * Starts the push service; GeTuiClientService then receives the client id and the messages.
     */
    @JvmStatic
    fun init(context: Context) {
        val appContext = context.applicationContext
        PushManager.getInstance().initialize(appContext, GeTuiService::class.java)
        PushManager.getInstance().registerPushIntentService(appContext, GeTuiClientService::class.java)
    }

    /**
     * Binds the user id as the push alias, so the server can push to this user; nothing while
     * logged out.
     */
    @JvmStatic
    fun setAlias(context: Context?) {
        if (context == null || !DataCenter.isLogin()) {
            return
        }
        PushManager.getInstance().bindAlias(context, DataCenter.getUserId())
    }
}
