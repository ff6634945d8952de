/*
 * Fills BidRecordListActivity.topicId from the "topic_id" string extra during ARouter injection.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the screen's fields from the extras its route is opened with.
 */
class `BidRecordListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BidRecordListActivity
        // A missing extra keeps the current topicId.
        substitute.topicId = substitute.intent.getStringExtra("topic_id") ?: substitute.topicId
    }
}
