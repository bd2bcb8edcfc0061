/*
 * Registers subscribers on the default EventBus instance, which is shared by every caller in the
 * app.
 */
package com.ralleto.qhd.util;

import de.greenrobot.event.EventBus;

/** The app's event bus (EventBus's default instance). */
public class EventBusHelper {

    /** Subscribes the {@code @Subscribe} methods of {@code subscriber}. */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
}
