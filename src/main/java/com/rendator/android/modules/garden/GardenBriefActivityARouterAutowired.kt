/*
 * Copies the topicId, brief and banner string extras from the target's intent into the matching
 * fields of GardenBriefActivity. A target of any other type fails the cast. A missing extra sets
 * its field to null.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `GardenBriefActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GardenBriefActivity
    substitute.topicId = substitute.intent.getStringExtra("topicId")
    substitute.brief = substitute.intent.getStringExtra("brief")
    substitute.banner = substitute.intent.getStringExtra("banner")
  }
}
