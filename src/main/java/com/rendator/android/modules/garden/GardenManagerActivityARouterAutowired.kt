package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills topicId from the "topicId" extra. The key must match what callers put in the intent.
 */
public class `GardenManagerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GardenManagerActivity
    substitute.topicId = substitute.intent.getStringExtra("topicId")
  }
}
