/*
 * Router-side injector for ThemeJoinedUserActivity. The target passed to inject is cast to the
 * activity, and its themeId is read straight from the launching intent.
 */
package com.rendator.android.modules.garden

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills themeId from the "theme_id" extra.
 */
class `ThemeJoinedUserActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target, or one of another type, makes this cast throw.
        val substitute = target as ThemeJoinedUserActivity
        // There is no ?: fallback here, so an absent or non-String "theme_id" writes null over any
        // value themeId already held.
        substitute.themeId = substitute.intent.getStringExtra("theme_id")
    }
}
