/*
 * Copies the orderId intent extra into an OrderSuccessActivity when ARouter injects it.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderSuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than OrderSuccessActivity fails this cast with an exception.
        val substitute = target as OrderSuccessActivity
        substitute.orderId = substitute.intent.getStringExtra("orderId")
    }
}
