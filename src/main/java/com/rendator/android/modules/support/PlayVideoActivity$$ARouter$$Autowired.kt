/*
 * Copies the "videoUrl" and "placeholderUrl" string extras from the launching intent into
 * PlayVideoActivity's public fields. An absent extra overwrites the empty-string default with
 * null. inject throws ClassCastException for any other object.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PlayVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: PlayVideoActivity = `object` as PlayVideoActivity
        target.videoUrl = target.getIntent().getStringExtra("videoUrl")
        target.placeholderUrl = target.getIntent().getStringExtra("placeholderUrl")
    }
}
