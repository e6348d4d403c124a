/*
 * Forwards to the core event bus; post takes a bare int code, which the core wraps in a coded
 * LoginRefreshEvent before matching handlers.
 */
package com.baidu.homework.eventbus.core;

/**
 * Short form of the app's event bus.
 */
public final class Bus {
    private Bus() {
    }

    public static void register(Object subscriber) {
        EventBusUtil.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusUtil.unregister(subscriber);
    }

    public static void post(int eventType) {
        EventBusUtil.post(eventType);
    }
}
