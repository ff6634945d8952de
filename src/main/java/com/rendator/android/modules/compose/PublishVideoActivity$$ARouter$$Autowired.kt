/*
 * Copies three string extras from the launching intent into a PublishVideoActivity's fields when
 * ARouter injects it.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * An absent extra keeps the field's current value ("").
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is any other class.
        val substitute = target as PublishVideoActivity
        // `order_id`, `topic_id` and `topic_title` go to the fields of the same meaning.
        substitute.orderId = substitute.intent.getStringExtra("order_id") ?: substitute.orderId
        substitute.topicId = substitute.intent.getStringExtra("topic_id") ?: substitute.topicId
        substitute.topicTitle = substitute.intent.getStringExtra("topic_title") ?: substitute.topicTitle
    }
}
