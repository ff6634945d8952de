/*
 * Copies launch-intent extras into the public fields of a PayTypeSelectActivity when ARouter calls
 * inject. A field keeps its current value when its extra is absent. Integer reads pass the field
 * as the default, and string reads fall back to it through the elvis operator.
 */
package com.rendator.android.modules.payment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayTypeSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java!!)
        // The cast throws ClassCastException if target is not a PayTypeSelectActivity.
        val substitute = target as PayTypeSelectActivity
        substitute.orderCtime = substitute.intent.getIntExtra("order_ctime", substitute.orderCtime)
        substitute.topicId = substitute.intent.getStringExtra("topic_id") ?: substitute.topicId
        // Extra keys do not always match field names: "fee" fills price, and "user_add" fills
        // userAddress.
        substitute.price = substitute.intent.getIntExtra("fee", substitute.price)
        substitute.orderId = substitute.intent.getStringExtra("order_id") ?: substitute.orderId
        substitute.couponId = substitute.intent.getIntExtra("coupon_id", substitute.couponId)
        substitute.userCell = substitute.intent.getStringExtra("user_cell") ?: substitute.userCell
        substitute.userName = substitute.intent.getStringExtra("user_name") ?: substitute.userName
        substitute.userAddress = substitute.intent.getStringExtra("user_add") ?: substitute.userAddress
        substitute.remark = substitute.intent.getStringExtra("remark") ?: substitute.remark
    }
}
