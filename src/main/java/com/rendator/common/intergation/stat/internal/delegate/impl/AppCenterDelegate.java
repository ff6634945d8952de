/*
 * Sends events to App Center Analytics with every parameter converted to a string, and does
 * nothing for timer calls. StatDelegateCenter's constructor does not register it.
 */
package com.rendator.common.intergation.stat.internal.delegate.impl;

import android.os.Bundle;

import com.microsoft.appcenter.analytics.Analytics;
import com.rendator.common.intergation.stat.internal.delegate.IStatDelegate;

import java.util.HashMap;
import java.util.Map;

public class AppCenterDelegate implements IStatDelegate {

    @Override
    public void logEvent(String eventName, Bundle parameters) {

        Analytics.trackEvent(eventName, transfer2Map(parameters));
    }

    @Override
    public void trackTimerStart(String eventName, Bundle parameters) {
    }

    @Override
    public void trackTimerEnd(String eventName, Bundle parameters) {

    }


    private Map transfer2Map(Bundle parameters) {
        Map map = new HashMap();

        // Expects non-null parameters, which StatDelegateCenter always supplies.
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            // Values become their String.valueOf text, so Integer 3 is sent as "3", and null stays
            // null.
            map.put(key, value == null ? null : String.valueOf(value));
        }

        return map;
    }
}
