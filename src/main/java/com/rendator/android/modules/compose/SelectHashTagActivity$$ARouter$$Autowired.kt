/*
 * Copies the launching intent's "sourceType" int extra into SelectHashTagActivity.sourceType,
 * after fetching the router's SerializationService.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectHashTagActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SelectHashTagActivity
        // The field's current value, 1 unless already changed, is the default when the intent has
        // no such extra.
        substitute.sourceType = substitute.intent.getIntExtra("sourceType", substitute.sourceType)
    }
}
