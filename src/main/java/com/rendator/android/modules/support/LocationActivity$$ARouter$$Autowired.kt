/*
 * Fills LocationActivity's routed fields from its launching intent: the "locateCity" string goes
 * to locateCityName and the "locateCity2" parcelable goes to locateCity. inject throws
 * ClassCastException when given any object that is not a LocationActivity.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LocationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: LocationActivity = `object` as LocationActivity
        target.locateCityName = target.getIntent().getStringExtra("locateCity")
        target.locateCity = target.getIntent().getParcelableExtra("locateCity2")
    }
}
