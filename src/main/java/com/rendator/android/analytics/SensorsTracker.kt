/*
 * Builds JSON property sets from the current user's DataCenter data and hands them to the Sensors
 * Analytics SDK singleton. reportUserProfile sets profile attributes, while the track methods send
 * events. Several topic-page actions share the event "android_click_topic_detail" and are told
 * apart by a boolean flag property. Order-page actions share "android_order_confirm" in the same
 * way. Each call reads the user id when it runs, and the methods need no particular call order.
 */
package com.rendator.android.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.rendator.support.data.DataCenter

import org.json.JSONObject

/**
 * 神策数据统计辅助工具类
 */
object SensorsTracker {
    /**
     * 组装用户属性
     */
    fun reportUserProfile() {
        // Any exception raised while building or sending the profile is caught and dropped, so a
        // failure here never reaches the caller and nothing is reported.
        try {
            // Only a logged-in user gets a profile; otherwise the method returns without
            // contacting the SDK.
            if (DataCenter.isLogin()) {
                val properties = JSONObject()
                // getUserInfo() is called again for each field, and a null result turns that field
                // into an empty string.
                properties.put("uid", DataCenter.getUserInfo()?.userId ?: "")
                properties.put("userRegfrom", DataCenter.getChannel())
                properties.put("userName", DataCenter.getUserInfo()?.userName ?: "")
                properties.put("user_cell", DataCenter.getUserInfo()?.cell ?: "")
                properties.put("user_address", DataCenter.getUserInfo()?.address ?: "")
                // The value is turned into a string, so the profile stores text even for a numeric
                // field. For example, a ctime of 1500 becomes "1500", and a missing value becomes
                // "".
                properties.put("user_ctime", (DataCenter.getUserInfo()?.ctime ?: "").toString())
                properties.put("userLevel", (DataCenter.getUserInfo()?.userLevel ?: "").toString())
                properties.put("credit", (DataCenter.getUserInfo()?.credit ?: "").toString())
                SensorsDataAPI.sharedInstance().profileSet(properties)
            }
        } catch (e: Exception) {

        }
    }

    fun trackTopicDetail(topicId: String, price_type: Int) {
        // JSONObject.put returns the same object, which lets the properties be chained into one
        // expression.
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("price_type", price_type)
        SensorsDataAPI.sharedInstance().track("android_click_topic_detail", properties)
    }

    //竞价
    fun trackBidTopic(topicId: String, price_type: Int) {
        // Same event name as trackTopicDetail; the extra bid_topic flag is what separates this
        // action in the data.
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("price_type", price_type)
                .put("bid_topic", true)
        SensorsDataAPI.sharedInstance().track("android_click_topic_detail", properties)
    }

    //提价
    fun trackRaisePrice(topicId: String, price_type: Int) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("price_type", price_type)
                .put("raise_price", true)
        SensorsDataAPI.sharedInstance().track("android_click_topic_detail", properties)
    }

    /**
     * Shares the event and base properties with trackRaisePrice but adds its own flag key, so the
     * two actions can be counted separately.
     */
    fun trackRaisePriceFice(topicId: String, price_type: Int) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("price_type", price_type)
                .put("raise_price_fice", true)
        SensorsDataAPI.sharedInstance().track("android_click_topic_detail", properties)
    }


    //确认出花
    fun trackBidConfirm(topicId: String, price_type: Int) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("price_type", price_type)
                .put("bid_confirm", true)
        SensorsDataAPI.sharedInstance().track("android_click_topic_detail", properties)
    }

    /**
     * Base "android_order_confirm" event with no action flag. The change-address, coupon and
     * pay-success methods below send the same event plus one flag each.
     */
    fun trackOrderConfirm(topicId: String) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
        SensorsDataAPI.sharedInstance().track("android_order_confirm", properties)

    }

    //修改地址
    fun trackChangeAddress(topicId: String) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("change_address", true)
        SensorsDataAPI.sharedInstance().track("android_order_confirm", properties)

    }

    //选择优惠卷
    fun trackSelectCoupon(topicId: String) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("select_coupon", true)
        SensorsDataAPI.sharedInstance().track("android_order_confirm", properties)

    }

    fun trackPaySuccess(topicId: String) {
        val properties = JSONObject()
                .put("userId", DataCenter.getUserId())
                .put("topic_id", topicId)
                .put("pay_success", true)
        SensorsDataAPI.sharedInstance().track("android_order_confirm", properties)

    }

}
