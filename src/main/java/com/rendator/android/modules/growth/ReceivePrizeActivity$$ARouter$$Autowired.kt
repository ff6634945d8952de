/*
 * Copies the launching intent's "id", "topicId" and "ymdTime" extras into a ReceivePrizeActivity
 * instance. Each read uses the activity's current field value as the fallback, so a missing extra
 * leaves that field unchanged.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReceivePrizeActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        var substitute = target as ReceivePrizeActivity
        // The target cast is unchecked, so passing any object other than ReceivePrizeActivity
        // throws ClassCastException.
        substitute.prizeId = substitute . getIntent().getIntExtra("id", substitute.prizeId)
        substitute.topicId = substitute . getIntent().getStringExtra("topicId") ?: substitute.topicId
        substitute.ymdTime = substitute . getIntent().getIntExtra("ymdTime", substitute.ymdTime)
    }
}
