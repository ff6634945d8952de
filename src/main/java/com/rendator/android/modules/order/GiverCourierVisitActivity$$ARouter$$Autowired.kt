/*
 * Copies the "orderId" extra from the launching intent into a GiverCourierVisitActivity when
 * ARouter injects it.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GiverCourierVisitActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * A missing "orderId" extra keeps the empty default.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // inject must receive the activity itself, because any other target, or null, makes this
        // cast throw.
        val substitute = target as GiverCourierVisitActivity
        // When the intent has no extras at all, the elvis falls back to the current value too, so
        // orderId is never set to null.
        substitute.orderId = substitute.intent.extras?.getString("orderId", substitute.orderId) ?: substitute.orderId
    }
}
