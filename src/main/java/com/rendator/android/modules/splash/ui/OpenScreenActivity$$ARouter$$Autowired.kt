/*
 * Fills an OpenScreenActivity's screenBean from the parcelable extra under key "data" in its
 * launching intent; ARouter calls inject with that activity as target, and any other target fails
 * the cast.
 */
package com.rendator.android.modules.splash.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `OpenScreenActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OpenScreenActivity
        substitute.screenBean = substitute.intent.getParcelableExtra("data")
    }
}
