/*
 * Wraps the default EventBus so that registering a subscriber twice or unregistering one that is
 * not registered does nothing, instead of reaching EventBus with a repeated call.
 */
package com.rendator.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration with the default EventBus that tolerates repeated calls.
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
