/*
 * Fills CapturePcLoginActivity's injectable fields for ARouter: inject fetches the router's
 * SerializationService, casts the target to that activity and copies the launching intent's "type"
 * string extra into loginType.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CapturePcLoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CapturePcLoginActivity
        substitute.loginType = substitute.intent.getStringExtra("type")
    }
}
