/*
 * Copies intent extras into a FollowListActivity: the integer "type" extra, keeping the field's
 * current value as the fallback, and the "userId" string extra. Each inject call also fetches a
 * SerializationService from ARouter.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FollowListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FollowListActivity?
        substitute!!.type = substitute.getIntent().getIntExtra("type", substitute.type)
        substitute.userId = substitute.getIntent().getStringExtra("userId")
    }
}
