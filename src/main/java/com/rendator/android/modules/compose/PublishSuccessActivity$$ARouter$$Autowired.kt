/*
 * Copies intent extras into a PublishSuccessActivity's fields when the ARouter runtime calls
 * inject with that activity. The "topic_id" value is always overwritten, while "publish_type"
 * keeps the field's existing value when the extra is missing.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishSuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object that is not a PublishSuccessActivity makes this cast throw a
        // ClassCastException.
        val substitute = `object` as PublishSuccessActivity
        // If the extra is absent, getStringExtra returns null, so topicId becomes null.
        substitute.topicId = substitute.intent.getStringExtra("topic_id")
        // Keeps the "treasure" default when the extra is absent.
        substitute.publishType = substitute.intent.getStringExtra("publish_type") ?: substitute.publishType
    }
}
