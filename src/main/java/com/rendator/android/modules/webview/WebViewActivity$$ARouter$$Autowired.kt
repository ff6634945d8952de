/*
 * Fills a WebViewActivity's fields from the extras of the intent that started it, reading each
 * extra under its field's name; inject fails with a cast error when the target is anything else.
 */
package com.rendator.android.modules.webview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WebViewActivity
        // A missing extra keeps the field's current value.
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
        substitute.type = substitute.intent.getStringExtra("type") ?: substitute.type
        // action is an int, so its current value is passed as getIntExtra's default, which keeps
        // the same rule as the string fields.
        substitute.action = substitute.intent.getIntExtra("action", substitute.action)
        substitute.buttonName = substitute.intent.getStringExtra("buttonName") ?: substitute.buttonName
        substitute.actionUrl = substitute.intent.getStringExtra("actionUrl") ?: substitute.actionUrl
    }
}
