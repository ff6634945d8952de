/*
 * Receives callbacks from the Getui push SDK as a GTIntentService. A pass-through payload goes
 * from onReceiveMessageData into transmit, which unwraps Sensors-wrapped content when needed,
 * parses it as JSON, packs its fields into an Intent for GetuiTransmitService and passes that to
 * GetuiNotificationUtil to show. onReceiveClientId stores the client id in the companion, posts
 * FinishInItGeTuiCid and reports the id to Sensors. Received and clicked messages send feedback
 * through PushManager, and the other callbacks only log.
 */
package com.rendator.support.thirdparty.getui

import android.content.Context
import android.content.Intent

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.rendator.common.basic.gson.GsonManager
import com.rendator.common.basic.util.Logger
import com.rendator.common.third.sensors.SensorsAnalyticsHelper
import com.rendator.support.thirdparty.eventbus.event.FinishInItGeTuiCid

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 个推消息接收器
 *
 * 应用场景:
 *  1.用于接收个推消息通道     服务器返回的透传消息
 *  2.初始化个推消息通道
 */
class GeTuiClientService : GTIntentService() {

    companion object {
        /**
         * This is process-wide state shared through the companion. It is empty until
         * onReceiveClientId runs, and a null id is stored as an empty string, so readers must
         * handle "".
         */
        var clientId: String = ""   //消息通道的原始id
    }

    override fun onReceiveMessageData(context: Context, message: GTTransmitMessage) {
        val payloadBytes: ByteArray = message.payload
        // Kotlin's String(ByteArray) decodes the payload bytes as UTF-8.
        val payload = String(payloadBytes)
        val msgId = message.messageId
        val taskId = message.taskId
        // transmit catches JSON and notification errors itself and returns early on empty content,
        // so the receipt feedback below still runs in those cases.
        transmit(context, taskId, msgId, payload)
        // 记录已收到消息
        PushManager.getInstance().sendFeedbackMessage(context, message.taskId, message.messageId, 90001)
        Logger.e("xxxxxx", "onReceiveMessageData : payload = $payload\tmessageId = ${message.messageId}")
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        Logger.e("xxxxxx", "onNotificationMessageArrived: \tmessageId = ${message.messageId}")

    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        Logger.e("xxxxxx", "onNotificationMessageArrived: $pid")
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
        Logger.e("xxxxxx", "onNotificationMessageClicked: \tmessageId = ${message.messageId}")
        // Reports the click to PushManager with a different code from the receipt feedback that
        // onReceiveMessageData sends.
        PushManager.getInstance().sendFeedbackMessage(context, message.taskId, message.messageId, 90002);
    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage) {
        val action = message.action
        Logger.e("xxxxx","onReceiveCommandResult: type" + message.javaClass)
        // The downcast to BindAliasCmdMessage is done only under this action check; other actions
        // skip it and are just logged.
        if (action == 10010) {
            // 绑定别名的结果
            Logger.i("xxxxx ---code ---" + (message as BindAliasCmdMessage).code)
        }
        Logger.e("xxxxx", "onReceiveCommandResult: clientId = ${message.clientId} \t appId = ${message.appid}")
    }

    override fun onReceiveClientId(context: Context?, receivedClientId: String?) {
        GeTuiManager.setAlias(context)
        Logger.e("xxxxxx", "onReceiveClientId:" + receivedClientId)
        // clientId is assigned before the event is posted, so subscribers that read
        // GeTuiClientService.clientId see the new value.
        clientId = receivedClientId ?: ""
        EventBus.getDefault().post(FinishInItGeTuiCid())//判断个推初始化是否完成
        SensorsAnalyticsHelper.profilePushId(clientId)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        Logger.e("xxxxxx", "onReceiveOnlineState:$online")
    }

    private fun transmit(context: Context, taskId: String, messageId: String, content: String) {

        // Sensors-wrapped messages are unwrapped to their inner content for parsing, while the raw
        // content is kept for sf_data.
        val sensorsPushMsg = SensorsAnalyticsHelper.isSensorsPushMsg(content)
        val sfContent = if (sensorsPushMsg) {
            SensorsAnalyticsHelper.getSFContent(content)
        } else {
            content
        }
        // Null or empty content returns here, and no notification is shown.
        if (sfContent.isNullOrEmpty()) return
        try {
            val jsonObject: JSONObject = JSONObject(sfContent)
            Logger.i("data----=${GsonManager.modelToString(jsonObject)}")
            // optString returns "" for a missing key, so JSON without these keys still produces a
            // notification with empty text.
            val path = jsonObject.optString("path")
            val title = jsonObject.optString("title")
            val body = jsonObject.optString("content")
            val callback = jsonObject.optString("callback")
            // GetuiNotificationUtil wraps this in a service PendingIntent, so tapping the
            // notification starts GetuiTransmitService with these extras.
            val intent = Intent(context, GetuiTransmitService::class.java)
            intent.putExtra("path", path)
            intent.putExtra("content", body)
            intent.putExtra("taskId", taskId)
            intent.putExtra("msgId", messageId)
            intent.putExtra("title", title)
            intent.putExtra("callback",callback)
            //将神策埋点要用到的字段存放在intent中
            if (sensorsPushMsg){
                // sf_data holds the original wrapped content, not the unwrapped sfContent.
                intent.putExtra("sf_data",content)
            }
            GetuiNotificationUtil.showNotification(context, title, body, messageId, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
