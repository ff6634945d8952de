/*
 * Contract each analytics backend implements to receive events and timer start and end calls.
 */
package com.rendator.common.intergation.stat.internal.delegate;

import android.os.Bundle;

public interface IStatDelegate {

    void logEvent(String eventName, Bundle parameters);

    void trackTimerStart(String eventName, Bundle parameters);

    void trackTimerEnd(String eventName, Bundle parameters);
}
