/*
 * Fills CaptureActivity's scanType from the "type" string extra when ARouter injects the activity.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CaptureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or not a CaptureActivity.
        val substitute = target as CaptureActivity
        // A missing extra keeps the field's current value.
        substitute.scanType = substitute.intent.getStringExtra("type") ?: substitute.scanType
    }
}
