package com.rendator.android.modules.mine

import com.alibaba.android.arouter.a.a_2
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `FollowListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = a_2.a().a(SerializationService::class.java)
        val substitute = target as FollowListActivity?
        substitute!!.type = substitute.getIntent().getIntExtra("type", substitute.type)
        // A missing userId extra returns null, which fails Kotlin's null check on this non-null
        // property.
        substitute.userId = substitute.getIntent().getStringExtra("userId")
    }
}
