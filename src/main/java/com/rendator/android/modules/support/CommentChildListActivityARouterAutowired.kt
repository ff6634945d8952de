/*
 * ARouter calls inject with the CommentChildListActivity to fill topicId from the "topicID" extra
 * and commentId from the "commId" extra. A missing extra leaves the field at its default.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommentChildListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(rawTarget: Any?) {
        val target = rawTarget as CommentChildListActivity
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // getStringExtra returns null when the extra is absent, so the let skips the assignment
        // and topicId stays empty.
        target.intent.getStringExtra("topicID")?.let { target.topicId = it }
        target.commentId = target.intent.getIntExtra("commId", target.commentId)
    }
}
