/*
 * Injects OrderTakerListActivity's tabIndex from the tabIndex int extra. When the extra is
 * missing, the field keeps its current value (0 by default), so the first tab is selected.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderTakerListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OrderTakerListActivity
    substitute.tabIndex = substitute.intent.getIntExtra("tabIndex", substitute.tabIndex)
  }
}
