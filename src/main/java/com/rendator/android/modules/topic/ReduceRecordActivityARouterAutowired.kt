/*
 * Assigns ReduceRecordActivity.topicId from the topic_id string extra of that activity's intent
 * when inject is called on it. A missing extra yields null, which the nullable field accepts.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReduceRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        val substitute = target as ReduceRecordActivity;
        substitute.topicId = substitute.intent.getStringExtra("topic_id")

    }

}
