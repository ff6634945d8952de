/*
 * Copies the launch intent's "type", "selected_id" and "address" extras into the matching public
 * fields of AddressIndexActivity, keeping each field's current value when its extra is missing.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

// Injects the intent extras into AddressIndexActivity
class `AddressIndexActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than AddressIndexActivity makes this cast throw.
        val substitute = target as AddressIndexActivity
        substitute.addressType =
            substitute.intent.getIntExtra("type", substitute.addressType)
        substitute.selectedId =
            substitute.intent.getIntExtra("selected_id", substitute.selectedId)
        substitute.selectedAddress =
            substitute.intent.getStringExtra("address") ?: substitute.selectedAddress
    }
}
