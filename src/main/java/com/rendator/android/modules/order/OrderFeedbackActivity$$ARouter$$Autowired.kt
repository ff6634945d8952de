/*
 * Fills an OrderFeedbackActivity's order, topic, topic-user, channel and new-feedback fields from
 * its launching intent's extras, under the keys ARouter passed.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderFeedbackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * A missing extra keeps the field's default.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderFeedbackActivity
        // With no extras bundle, the method returns before any assignment, so every field keeps
        // its value.
        val extras = substitute.intent.extras ?: return
        // The bundle keys are snake case ("order_id", "topic_id", "topic_user_id") while the last
        // two keys match their field names exactly.
        substitute.orderId = extras.getString("order_id", substitute.orderId)
        substitute.topicId = extras.getString("topic_id", substitute.topicId)
        substitute.topicUserId = extras.getString("topic_user_id", substitute.topicUserId)
        // An extra stored under this key with a different type makes Bundle return the supplied
        // default, so the field stays unchanged.
        substitute.fromChannel = extras.getInt("fromChannel", substitute.fromChannel)
        substitute.newFeedback = extras.getBoolean("newFeedback", substitute.newFeedback)
    }
}
