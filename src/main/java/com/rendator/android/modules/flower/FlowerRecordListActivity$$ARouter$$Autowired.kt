/*
 * ARouter's injector for FlowerRecordListActivity, copying the "flower" and "lockFlower" int
 * extras into its @JvmField fields.
 */
package com.rendator.android.modules.flower

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `FlowerRecordListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FlowerRecordListActivity

        // Each field's current value is the fallback, so a missing extra leaves it at its default
        // of 0.
        substitute.flowerCount = substitute.intent.getIntExtra("flower", substitute.flowerCount)
        substitute.lockedFlowerCount = substitute.intent.getIntExtra("lockFlower", substitute.lockedFlowerCount)

    }

}
