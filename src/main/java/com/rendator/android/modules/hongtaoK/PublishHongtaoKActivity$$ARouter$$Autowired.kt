/*
 * Injects the routed arguments into PublishHongtaoKActivity: it copies the launching intent's
 * "topicId" string extra into topicId and looks up ARouter's SerializationService.
 */
package com.rendator.android.modules.hongtaoK

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishHongtaoKActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the injector is given any other type of target.
        val t = target as PublishHongtaoKActivity
        t.topicId = t.intent.getStringExtra("topicId")
    }
}
