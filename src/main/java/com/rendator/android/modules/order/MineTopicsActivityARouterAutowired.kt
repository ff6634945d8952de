/*
 * ARouter passes the target to inject, which casts it to MineTopicsActivity and copies the "type",
 * "tabIndex" and "cateIndex" extras into its fields. The int reads fall back to the field's
 * current value, so a missing extra keeps 0.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the activity's fields from its intent extras
class `MineTopicsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as MineTopicsActivity
        activity.`pageType` = activity.intent.getStringExtra("type")
        activity.`tabIndex` = activity.intent.getIntExtra("tabIndex", activity.`tabIndex`)
        activity.`cateIndex` = activity.intent.getIntExtra("cateIndex", activity.`cateIndex`)
    }
}
