/*
 * Sends events and timer calls to the Sensors Data SDK, converting the Bundle into a JSONObject
 * first. Every SDK call is wrapped so that exceptions are only logged and never reach the caller.
 */
package com.rendator.common.intergation.stat.internal.delegate.impl;

import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.rendator.common.intergation.stat.internal.delegate.IStatDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SensorsDelegate implements IStatDelegate {

    private SensorsDataAPI agent;

    public SensorsDelegate() {
        agent = SensorsDataAPI.sharedInstance();
    }

    @Override
    public void logEvent(String eventName, Bundle parameters) {

        try {
            agent.track(eventName, transfer2Json(parameters));
        } catch (Exception e) {
            Timber.e(e, "logEvent failed: %s", eventName);
        }
    }

    @Override
    public void trackTimerStart(String eventName, Bundle parameters) {
        try {
            // Timer start sends only the event name; the parameters are sent only with
            // trackTimerEnd.
            SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
        } catch (Exception e) {
            Timber.e(e, "trackTimerStart failed: %s", eventName);
        }
    }



    @Override
    public void trackTimerEnd(String eventName, Bundle parameters) {

        try {
            // The parameters merged by StatDelegateCenter for the end call are the ones attached
            // to the timed event.
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, transfer2Json(parameters));
        } catch (Exception e) {
            Timber.e(e, "trackTimerEnd failed: %s", eventName);
        }
    }


    private JSONObject transfer2Json(Bundle parameters) {

        JSONObject json = new JSONObject();

        // Each key is added on its own, so a value that JSONObject rejects, such as a NaN double,
        // is skipped while the rest are kept.
        for (String key : parameters.keySet()) {
            try {
                json.put(key, parameters.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
