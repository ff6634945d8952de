/*
 * Handles a tap on a push notification. IntentService runs it on a background thread, one intent
 * at a time. It reads the tap's extras and reports analytics, then posts any callback to the event
 * bus. Last, it either routes to the target page or relaunches the app. GetuiIntentHandleActivity
 * fills these extras and starts the service. The analytics and event logging run before the path
 * check, so a tap with no path is still counted.
 */
package com.rendator.support.thirdparty.getui

import android.app.IntentService
import android.content.Intent
import android.util.Log

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.third.sensors.SensorsAnalyticsHelper
import com.rendator.common.utils.AppUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.AddPushClickCallBack

import org.greenrobot.eventbus.EventBus

class GetuiTransmitService : IntentService("Getui") {

    override fun onHandleIntent(intent: Intent) {
        init(intent)
    }

    private fun init(intent: Intent) {
        val path = intent.getStringExtra("path")
        val content = intent.getStringExtra("content")
        val taskId = intent.getStringExtra("taskId")
        val msgId = intent.getStringExtra("msgId")
        val title = intent.getStringExtra("title")
        val callback = intent.getStringExtra("callback")
        val sfData = intent.getStringExtra("sf_data")
        // The Sensors open event is sent only when the sf_data payload is present; title and
        // content may still be null.
        if (sfData.isNullOrEmpty().not()) {
            SensorsAnalyticsHelper.trackSFAppOpenNotification(sfData, title, content)
        }
        Log.i("PushClickCallBackHelper", "GetuiTransmitService callback = " + callback)
        if (callback.isNullOrEmpty().not()) {
            // The non-empty check above guarantees the callback is non-null at this point.
            EventBus.getDefault().post(AddPushClickCallBack(callback!!))
        }
        // This event is logged for every tap, even when all the extras are null; it records the
        // tap as a push click.
        StatAgent.logEvent("app_message",
                BundleBuilder
                        .newBuilder()
                        .put("message_text", content)
                        .put("target_page_url", path)
                        .put("task_id", taskId)
                        .put("push_id", msgId)
                        .put("click_push", true)
                        .put("target_msg", false)
                        .put("message_title", title)
                        .build()
        )

        // When there is no path, the method returns without routing or relaunching.
        if (path.isNullOrEmpty()) {
            return
        }

        // Only paths carrying a query are routed; otherwise the app is relaunched
        val list = path.split("?")
        // A path such as "/page/detail?id=7" splits into two parts and is routed whole, query
        // included; "/page/detail" gives one part and takes the relaunch branch.
        if (list.isNotEmpty() && list.size > 1) {
            ARouterAgent.navigateByPathCode(path)
        } else {
            AppUtils.relaunchApp()
        }

    }

    /**
     * Turns a query into a key-to-value map; for example, "x?a=1&b=2" keeps "a=1&b=2" and yields
     * {a=1, b=2}. A null or empty input gives an empty map.
     */
    private fun getQueryMap(query: String?): Map<String, String> {
        if (query.isNullOrEmpty()) return HashMap()
        val list = query!!.split("?")
        val queryToUse = if (query.contains("?") && list.size >= 2) list[1] else query
        return queryToUse.split("&")
                .dropLastWhile { it.isEmpty() }
                .associate {
                    val pair = it.split("=")
                    pair.dropLastWhile { it.isEmpty() }[0] to pair[1]
                }
    }

}
