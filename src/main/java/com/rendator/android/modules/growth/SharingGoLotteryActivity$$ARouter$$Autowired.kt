/*
 * Copies the launch intent's extras into the matching fields of a SharingGoLotteryActivity when
 * ARouter injects it. It looks up the serialization service first.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SharingGoLotteryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SharingGoLotteryActivity
        substitute.topicId = substitute.intent.getStringExtra("topicId")
        substitute.ymdTime = substitute.intent.getStringExtra("ymdTime")
        // An absent "id" extra leaves lotteryId at its current value, which is 0 by default.
        substitute.lotteryId = substitute.intent.getIntExtra("id", substitute.lotteryId)
    }
}
