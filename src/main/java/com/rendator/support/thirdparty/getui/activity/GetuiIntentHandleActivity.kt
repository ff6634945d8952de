/*
 * Opens from a notification, shows no UI and finishes at once. Before finishing, it starts the
 * main activity and builds an intent for GetuiTransmitService. That intent holds a copy of this
 * activity's extras. When an sf_data payload exists, its parsed fields are added to the intent.
 */
package com.rendator.support.thirdparty.getui.activity

import android.content.Intent
import android.os.Bundle

import com.rendator.common.base.BaseActivity
import com.rendator.common.helper.PushStartMainActiviyNotUploadLogHelper
import com.rendator.common.third.sensors.SensorsAnalyticsHelper
import com.rendator.support.thirdparty.getui.GetuiTransmitService
import com.rendator.support.utils.SupportActivityUtils

import org.json.JSONObject

class GetuiIntentHandleActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        PushStartMainActiviyNotUploadLogHelper.onPushStartMainActiviy()
        SupportActivityUtils.startMainActivity()
        val intent = Intent(this, GetuiTransmitService::class.java)
        val bundle = getIntent().extras
        if (bundle != null) {
            // Copying every extra carries keys such as taskId and msgId to the service unchanged.
            intent.putExtras(bundle)
        }
        val sfData = getIntent().getStringExtra("sf_data")
        if (sfData.isNullOrEmpty().not()) {
            val sfContent = SensorsAnalyticsHelper.getSFContent(sfData)
            try {
                // optString returns "" for missing keys, so the payload overwrites path, title,
                // content and callback with empty strings. The service treats these as absent
                // because it checks them with isNullOrEmpty.
                val jsonObject = JSONObject(sfContent)
                val path = jsonObject.optString("path")
                val title = jsonObject.optString("title")
                val content = jsonObject.optString("content")
                val callback = jsonObject.optString("callback")
                intent.putExtra("sf_data", sfData)
                intent.putExtra("path", path)
                intent.putExtra("content", content)
                intent.putExtra("title", title)
                intent.putExtra("callback", callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The service is started before finish(), so the work continues after this activity
        // closes.
        startService(intent)
        finish()
    }

    override fun getLayoutId(): Int = -1
}
