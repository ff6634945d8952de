package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the activity's fields from its intent extras
class `MyTakerGiverActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as MyTakerGiverActivity
        // Reads the "tabIndex" extra. If it is absent, the field keeps its value, 0 by default,
        // and initViewPager checks the range later.
        activity.`tabIndex` = activity.intent.getIntExtra("tabIndex", activity.`tabIndex`)
    }
}
