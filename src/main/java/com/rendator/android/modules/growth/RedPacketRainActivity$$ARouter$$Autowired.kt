/*
 * Copies the red packet rain screen's launch extras into its fields: the ints timeBefore and
 * timeLeft and the strings picUrl and ruleString, each under a key of the same name. A missing
 * extra leaves the field as it was.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RedPacketRainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target must be a RedPacketRainActivity; any other object makes this cast throw.
        val substitute = target as RedPacketRainActivity
        substitute.timeBefore = substitute.intent.getIntExtra("timeBefore", substitute.timeBefore)
        substitute.timeLeft = substitute.intent.getIntExtra("timeLeft", substitute.timeLeft)
        substitute.picUrl = substitute.intent.getStringExtra("picUrl") ?: substitute.picUrl
        substitute.ruleString = substitute.intent.getStringExtra("ruleString") ?: substitute.ruleString
    }
}
