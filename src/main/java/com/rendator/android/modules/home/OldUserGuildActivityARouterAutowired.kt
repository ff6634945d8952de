/*
 * Copies the "fourX" and "fourY" int extras of the target activity's intent into guideX and
 * guideY, and keeps the current values when an extra is absent.
 */
package com.rendator.android.modules.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OldUserGuildActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an OldUserGuildActivity, otherwise this cast throws.
        val substitute = target as OldUserGuildActivity
        substitute.guideX = substitute.intent.getIntExtra("fourX", substitute.guideX)
        substitute.guideY = substitute.intent.getIntExtra("fourY", substitute.guideY)
    }
}
