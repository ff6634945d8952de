/*
 * Copies the "position", "type" and "url" extras into ScaleImageActivity's fields when ARouter
 * injects it, each one independently.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScaleImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or not a ScaleImageActivity.
        val substitute = target as ScaleImageActivity
        // A missing extra keeps the field's current value.
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
        substitute.type = substitute.intent.getStringExtra("type") ?: substitute.type
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
    }
}
