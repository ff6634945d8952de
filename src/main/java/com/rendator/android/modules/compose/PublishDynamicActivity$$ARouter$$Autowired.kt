package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishDynamicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * "topic_id" is an Int garden id when the post goes into a garden (named by "hash_tag"), and a
     * String when an existing post is edited; the read of the other type yields its default.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishDynamicActivity
        substitute.hashTagId = substitute.intent.getIntExtra("topic_id", substitute.hashTagId)
        substitute.hashTagName = substitute.intent.getStringExtra("hash_tag")
        substitute.topicId = substitute.intent.getStringExtra("topic_id")
    }
}
