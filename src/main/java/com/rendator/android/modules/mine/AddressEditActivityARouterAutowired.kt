/*
 * Copies the "data" string extra from the target AddressEditActivity's intent into its addressJson
 * field, which decides edit or new mode there. Any other target type fails the cast.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressEditActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService:SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as AddressEditActivity
        activity.addressJson = activity.intent.getStringExtra("data")
    }}
