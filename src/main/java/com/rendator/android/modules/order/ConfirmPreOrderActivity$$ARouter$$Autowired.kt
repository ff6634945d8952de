/*
 * Fills ConfirmPreOrderActivity's topicId from the launching intent's "topic_id" string extra when
 * ARouter injects it, and keeps the field's current value, an empty string by default, when that
 * extra is absent.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConfirmPreOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ConfirmPreOrderActivity
        target.topicId = target.getIntent().getStringExtra("topic_id") ?: target.topicId
    }
}
