/*
 * Router-side injector for ThemeUserFollowListActivity. The target passed to inject is cast to the
 * activity, and its userId is read straight from the launching intent.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills userId from the "userId" extra.
 */
class `ThemeUserFollowListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target, or one of another type, makes this cast throw.
        val substitute = target as ThemeUserFollowListActivity
        // There is no ?: fallback, so an absent or non-String "userId" extra sets userId to null
        // rather than keeping its old value.
        substitute.userId = substitute.intent.getStringExtra("userId")
    }
}
