/*
 * Fills ApplySuccessActivity.applyId from the "applyId" int extra during ARouter injection.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the screen's fields from the extras its route is opened with.
 */
class `ApplySuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ApplySuccessActivity
        // A null current applyId falls back to 0 as the default, so after injection applyId is
        // never null: a missing extra gives 0.
        substitute.applyId = substitute.intent.getIntExtra("applyId", substitute.applyId ?: 0)
    }
}
