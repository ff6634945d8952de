/*
 * Copies three string intent extras, keyed ruleImageUrl, exchangePath and button, into the
 * matching HongtaoKRuleActivity fields. The cast throws if it is handed any other target.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HongtaoKRuleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as HongtaoKRuleActivity
        target.imageUrl = target.intent.getStringExtra("ruleImageUrl")
        target.exchangePath = target.intent.getStringExtra("exchangePath")
        target.buttonText = target.intent.getStringExtra("button")
    }
}
