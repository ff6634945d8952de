/*
 * Copies the "feedId" int extra into a ForwardActivity's feedId when inject is called, passing the
 * field's current value as default so a missing extra leaves it unchanged.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ForwardActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val target = `object` as ForwardActivity
        target.feedId = target.intent.getIntExtra("feedId", target.feedId)
    }

}
