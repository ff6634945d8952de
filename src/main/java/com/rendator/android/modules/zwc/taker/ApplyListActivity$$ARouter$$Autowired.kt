package com.rendator.android.modules.zwc.taker

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.netdata.taker.TopicApplyListResp

class `ApplyListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Reads the "source", "topic_id" and "apply_list" extras. A missing extra sets its field to
     * null, overriding the defaults.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ApplyListActivity

        substitute.source = substitute.intent.getStringExtra("source")

        substitute.topicId = substitute.intent.getStringExtra("topic_id")

        // apply_list arrives as a string and needs a SerializationService to parse it. Without
        // one, the field stays null and only an error is logged.
        if (null != serializationService)
            substitute.mTopicApplyListResp =
                serializationService!!.parseObject<TopicApplyListResp>(substitute.intent.getStringExtra("apply_list"), object : TypeWrapper<TopicApplyListResp>() {}.type) else
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'mTopicApplyListResp' in class 'ApplyListActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )

    }
}
