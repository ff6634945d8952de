/*
 * ARouter calls inject with the ChoiceAreaActivity to copy intent extras into its fields. If an
 * extra is missing, the field keeps its current value.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChoiceAreaActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(rawTarget: Any?) {
        // Any other target type throws ClassCastException here.
        val target = rawTarget as ChoiceAreaActivity
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target.areaId = target.intent.getIntExtra("id", target.areaId)
        target.address = target.intent.getStringExtra("address") ?: target.address
    }
}
