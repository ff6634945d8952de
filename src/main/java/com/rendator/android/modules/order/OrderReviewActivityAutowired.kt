/*
 * Copies the routed intent's extras into an OrderReviewActivity, putting "topic_id" into topicId
 * and "topic_status" into topicStatus. A missing status keeps the field's current value, which is
 * 1001 unless it was already changed. The target must be an OrderReviewActivity, or the cast
 * fails.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderReviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderReviewActivity
        substitute.topicId = substitute.intent.getStringExtra("topic_id")
        substitute.topicStatus = substitute.intent.getIntExtra("topic_status", substitute.topicStatus)
    }
}
