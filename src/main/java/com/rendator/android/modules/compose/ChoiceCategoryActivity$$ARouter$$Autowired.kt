/*
 * Copies the "parent_id" int extra from the target ChoiceCategoryActivity's intent into its
 * parentId field, keeping the field's current value when the extra is absent; casting any other
 * target throws.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ChoiceCategoryActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as ChoiceCategoryActivity

        substitute.parentId = substitute.intent.getIntExtra ("parent_id", substitute.parentId)

    }
}
