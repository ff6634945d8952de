/*
 * Sets SimilarTreasureActivity.topicId from the topic_id string extra of that activity's intent
 * when inject is called with it, replacing the empty-string default.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SimilarTreasureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        val substitute = target as SimilarTreasureActivity;
        substitute.topicId = substitute.intent.getStringExtra("topic_id")

    }

}
