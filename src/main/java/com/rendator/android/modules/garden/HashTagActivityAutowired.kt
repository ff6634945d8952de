/*
 * Copies the "id" and "type" extras from a HashTagActivity's intent into its fields, and a missing
 * extra keeps the current value (-1 and 2 by default). Any other target makes the cast throw.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "id" and "type" route extras into HashTagActivity.
 */
class `HashTagActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as HashTagActivity

        activity.id = activity.intent.getIntExtra("id", activity.id)


        activity.type = activity.intent.getIntExtra("type", activity.type)

    }
}
