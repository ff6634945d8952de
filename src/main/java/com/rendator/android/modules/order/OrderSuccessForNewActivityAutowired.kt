/*
 * Injects fields into OrderSuccessForNewActivity for ARouter. inject casts the target, so any
 * other type throws, and it copies the order_id string extra into orderId, which stays null when
 * the extra is absent.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderSuccessForNewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OrderSuccessForNewActivity
    substitute.orderId = substitute.intent.getStringExtra("order_id")
  }
}
