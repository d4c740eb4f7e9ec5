package com.altarix.mobile.commonlib.events;

import com.altarix.mobile.recordincome.EventBusAppIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * Static façade over the default EventBus. The default bus is built once with the app's
 * subscriber index installed, so handlers are found through the index.
 */
public class EventCenter {

    private static EventBus bus;

    private static synchronized EventBus getBus() {
        if (bus == null) {
            bus = EventBus.builder().addIndex(new EventBusAppIndex()).installDefaultEventBus();
        }
        return bus;
    }

    public static void register(Object aSubscriber) {
        if (!getBus().isRegistered(aSubscriber)) {
            getBus().register(aSubscriber);
        }
    }

    public static void unRegister(Object aSubscriber) {
        getBus().unregister(aSubscriber);
    }

    public static void post(Object anEvent) {
        getBus().post(anEvent);
    }
}
