/*
 * Forwards logged events and their Bundle unchanged to Firebase Analytics; the timer calls do
 * nothing.
 */
package com.rendator.common.intergation.stat.internal.delegate.impl;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendator.common.intergation.stat.internal.delegate.IStatDelegate;
import com.rendator.common.utils.Utils;

import timber.log.Timber;

public class FirebaseDelegate implements IStatDelegate {

    private FirebaseAnalytics agent;

    public FirebaseDelegate() {
        // Gets the analytics instance once, when the delegate is built, using Utils.getApp().
        agent = FirebaseAnalytics.getInstance(Utils.getApp());
    }

    @Override
    public void logEvent(String eventName, Bundle parameters) {

        try {
            agent.logEvent(eventName, parameters);
        } catch (Exception e) {
            Timber.e(e, "logEvent failed: %s", eventName);
        }

    }

    @Override
    public void trackTimerStart(String eventName, Bundle parameters) {
        //no implementation
    }

    @Override
    public void trackTimerEnd(String eventName, Bundle parameters) {
        //no implementation

    }

}
