/*
 * Sets SearchIndexActivity.index from the "index" int extra during ARouter injection.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills index (the result page shown first) from the "index" int extra.
 */
class `SearchIndexActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or not a SearchIndexActivity.
        val substitute = target as SearchIndexActivity
        // An absent extra keeps the current index; no range check here, since the activity clamps
        // it when it searches.
        substitute.index = substitute.intent.getIntExtra("index", substitute.index)
    }
}
