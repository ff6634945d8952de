package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PosterShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PosterShareActivity
        // Callers put the poster under "url" and the share info JSON under "share_info"; a
        // missing extra keeps the field's current value.
        substitute.imageUrl = substitute.intent.getStringExtra("url") ?: substitute.imageUrl
        substitute.shareInfoJson = substitute.intent.getStringExtra("share_info") ?: substitute.shareInfoJson
    }
}
