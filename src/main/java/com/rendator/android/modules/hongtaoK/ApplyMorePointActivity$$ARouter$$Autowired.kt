/*
 * Copies the "wxId" and "qrImageUrl" string extras from the launching Intent into the matching
 * fields of the ApplyMorePointActivity passed to inject.
 */
package com.rendator.android.modules.hongtaoK

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ApplyMorePointActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val t = target as com.rendator.android.modules.hongtaoK.ApplyMorePointActivity
        // getStringExtra returns null when the extra is absent, so the field's initial value is
        // replaced by null in that case.
        t.wxId = t.getIntent().getStringExtra("wxId")
        t.qrImageUrl = t.getIntent().getStringExtra("qrImageUrl")
    }
}
