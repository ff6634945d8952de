package com.rendator.common.third.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push messages sent through Sensors: such a message carries an "sf_data" object, whose
 * "customized" value holds the app's own payload (path, title, content, callback).
 */
public final class SensorsAnalyticsHelper {

    private static final String SF_DATA = "sf_data";
    private static final String SF_CUSTOMIZED = "customized";
    private static final String PUSH_ID_KEY = "getui_id";

    private SensorsAnalyticsHelper() {
    }

    /**
     * Ties the push client id to the current user's profile.
     */
    public static void profilePushId(String pushId) {
        if (pushId == null || pushId.isEmpty()) {
            return;
        }
        SensorsDataAPI.sharedInstance().profilePushId(PUSH_ID_KEY, pushId);
    }

    public static boolean isSensorsPushMsg(String content) {
        try {
            return new JSONObject(content).has(SF_DATA);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * The app payload of a Sensors message; takes either the whole message or its sf_data.
     * Null when there is none.
     */
    public static String getSFContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject sfData = json.has(SF_DATA) ? toObject(json.get(SF_DATA)) : json;
            if (sfData == null || !sfData.has(SF_CUSTOMIZED)) {
                return null;
            }
            Object customized = sfData.get(SF_CUSTOMIZED);
            return customized instanceof JSONObject ? customized.toString() : String.valueOf(customized);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Records that a Sensors push opened the app.
     */
    public static void trackSFAppOpenNotification(String sfData, String title, String content) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$sf_msg_title", title);
            properties.put("$sf_msg_content", content);
            JSONObject data = toObject(sfData);
            if (data != null) {
                properties.put("$sf_msg_id", data.optString("sf_msg_id"));
                properties.put("$sf_plan_id", data.optString("sf_plan_id"));
            }
            SensorsDataAPI.sharedInstance().track("$AppPushClick", properties);
        } catch (JSONException ignored) {
        }
    }

    private static JSONObject toObject(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return new JSONObject((String) value);
        }
        return null;
    }
}
