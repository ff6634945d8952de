/*
 * Copies the topic_id and order_id string extras into RootConfirmOrderActivity. A missing extra
 * becomes null, which setViewsValue treats like an empty id and skips.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RootConfirmOrderActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RootConfirmOrderActivity
    substitute.topicId = substitute.intent.getStringExtra("topic_id")
    substitute.orderId = substitute.intent.getStringExtra("order_id")
  }
}
