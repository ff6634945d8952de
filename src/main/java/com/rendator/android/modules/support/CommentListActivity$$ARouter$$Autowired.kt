/*
 * Copies the "topicID" string extra from the launching intent into a CommentListActivity's topicId
 * when inject is called with that activity; any other object makes the cast throw.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `CommentListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val target = `object` as CommentListActivity
        // An absent extra yields null from getStringExtra, replacing the empty default with null.
        target.topicId = target.intent.getStringExtra("topicID")
    }

}
