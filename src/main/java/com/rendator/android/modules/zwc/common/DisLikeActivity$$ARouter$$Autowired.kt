/*
 * Copies the report type and target ids from the launching intent's string extras onto a
 * DisLikeActivity when ARouter injects it. It then reads the auditId extra again as an Int into
 * auditIdValue, keeping the current value when that extra is not an Int.
 */
package com.rendator.android.modules.zwc.common

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DisLikeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService?=null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val ac = target as DisLikeActivity
        ac.type = ac.intent.getStringExtra("type")
        ac.userId = ac.intent.getStringExtra("userId")
        ac.topicId = ac.intent.getStringExtra("topicId")
        ac.commentId = ac.intent.getStringExtra("commentId")
        ac.auditId = ac.intent.getStringExtra("auditId")
        ac.auditIdValue = (ac.intent.extras?.get("auditId") as? Int) ?: ac.auditIdValue
    }
}
