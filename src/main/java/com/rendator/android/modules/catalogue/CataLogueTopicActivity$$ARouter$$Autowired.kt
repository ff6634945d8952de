/*
 * Fills CataLogueTopicActivity's hashtagId from the launching intent's "hashtagId" extra, keeping
 * the field's current value when the extra is absent, and also looks up a SerializationService
 * through ARouter.
 */
package com.rendator.android.modules.catalogue

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CataLogueTopicActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CataLogueTopicActivity
        substitute.hashtagId = substitute.intent.getIntExtra("hashtagId", substitute.hashtagId)
    }
}
