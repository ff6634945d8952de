/*
 * When ARouter calls inject, fills PublishTreasureActivity fields from its launching Intent: a
 * parcelable hashtag, a topic id string and an int source type.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.netdata.publish.HashTag

/**
 * PublishTreasureActivity的ARouter参数注入类
 * 作用：从Intent中读取调用者传递的参数并赋值给Activity
 */
class `PublishTreasureActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  /**
   * target must be a PublishTreasureActivity; any other object makes the cast throw
   * ClassCastException.
   */
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as PublishTreasureActivity
    // If the hash_tag or topic_id extra is missing, selectedHashTag or topicId becomes null.
    substitute.selectedHashTag = substitute.intent.getParcelableExtra<HashTag>("hash_tag")
    substitute.topicId = substitute.intent.getStringExtra("topic_id")
    // sourceType is read under the key priceType, and the field's current value is the default, so
    // a missing extra leaves it unchanged.
    substitute.sourceType = substitute.intent.getIntExtra("priceType", substitute.sourceType)

  }
}
