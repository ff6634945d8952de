/*
 * Copies ApplyListActivity's launch extras into its public fields when the routing library injects
 * it, reading the source, the topic id and an optional serialized first page of applicants.
 */
package com.rendator.android.modules.zwc.taker

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.netdata.taker.TopicApplyListResp

class `ApplyListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the injector is given any other target.
        val substitute = target as ApplyListActivity

        // getStringExtra returns null for an absent key, so a missing extra replaces the field's
        // initial value with null.
        substitute.source = substitute.intent.getStringExtra("source")

        substitute.topicId = substitute.intent.getStringExtra("topic_id")

        // ApplyListFragment hands the first page over as a Serializable extra.
        substitute.mTopicApplyListResp = substitute.intent.getSerializableExtra("apply_list") as TopicApplyListResp?

    }
}
