package com.altarix.mobile.commonlib.events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Static façade over the default EventBus. The default bus is built once with the app's
 * subscriber index installed, so handlers are found through the index; classes the index does
 * not list are still found by their @Subscribe methods.
 */
public class EventCenter {

    /** The index of the app module, which this library cannot name at compile time. */
    private static final String APP_INDEX = "com.altarix.mobile.recordincome.EventBusAppIndex";

    private static EventBus bus;

    private static synchronized EventBus getBus() {
        if (bus == null) {
            EventBusBuilder builder = EventBus.builder();
            try {
                builder.addIndex((SubscriberInfoIndex) Class.forName(APP_INDEX).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // Built without the app module: no index to install.
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + APP_INDEX, e);
            }
            bus = builder.installDefaultEventBus();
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
