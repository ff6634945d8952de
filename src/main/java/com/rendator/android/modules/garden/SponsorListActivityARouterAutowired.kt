/*
 * Router-side injector for SponsorListActivity. ARouter calls inject with the activity instance,
 * which is cast and then gets its field from the launching intent.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills topicId from the "topic_id" extra; a missing extra keeps "".
 */
class `SponsorListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // inject takes Any?, so a null target or one of another type makes this cast throw.
        val substitute = target as SponsorListActivity
        // getStringExtra gives null both when the extra is absent and when it holds a non-String
        // value, so either way the field keeps its current value.
        substitute.topicId = substitute.intent.getStringExtra("topic_id") ?: substitute.topicId
    }
}
