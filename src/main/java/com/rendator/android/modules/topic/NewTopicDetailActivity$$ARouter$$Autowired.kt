package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the screen's fields from the extras its route is opened with.
 */
class `NewTopicDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewTopicDetailActivity
        // A missing "topic_id" keeps the "0" default; a link's all-digit id comes as an int (ARouterAgent.withParameter).
        substitute.topicId = substitute.intent.extras?.get("topic_id")?.toString() ?: substitute.topicId
    }
}
