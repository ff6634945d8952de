/*
 * Fills MyFavoritesActivity's fields from its launch intent: inject casts the given object to that
 * activity and copies the "userId" string extra into its userId field.
 */
package com.rendator.android.modules.mypages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MyFavoritesActivity$$ARouter$$Autowired`: ISyringe {

    /**
     * Service to deserialize object
     */
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object that is not a MyFavoritesActivity makes this cast throw ClassCastException.
        val substitute = `object` as MyFavoritesActivity
        // getStringExtra returns null when the extra is absent, so userId can end up null.
        substitute.userId = substitute.intent.getStringExtra("userId")
    }
}
