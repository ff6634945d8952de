/*
 * Copies the "userId" string extra from the intent into UserMainActivity.userId, after first
 * fetching ARouter's SerializationService into a field. inject fails with a cast error for any
 * other target type.
 */
package com.rendator.android.modules.user

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserMainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserMainActivity
        substitute.userId = substitute.getIntent().getStringExtra("userId")
    }
}
