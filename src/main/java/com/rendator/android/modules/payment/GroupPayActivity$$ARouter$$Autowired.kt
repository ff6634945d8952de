/*
 * Fills a GroupPayActivity's topic, address, name, phone and force-money fields from its launching
 * intent's extras, keyed by ARouter parameter names.
 */
package com.rendator.android.modules.payment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GroupPayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * A missing extra keeps the field's default.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GroupPayActivity
        // With no extras bundle, the method returns, and every field keeps its value.
        val extras = substitute.intent.extras ?: return
        substitute.topicId = extras.getString("topicId", substitute.topicId)
        substitute.address = extras.getString("address", substitute.address)
        substitute.name = extras.getString("name", substitute.name)
        substitute.tel = extras.getString("tel", substitute.tel)
        // The key "force_money" fills the Int field forceMoney. A value stored under it with
        // another type leaves the field unchanged.
        substitute.forceMoney = extras.getInt("force_money", substitute.forceMoney)
    }
}
