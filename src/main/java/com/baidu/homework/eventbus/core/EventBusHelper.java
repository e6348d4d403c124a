package com.baidu.homework.eventbus.core;

/**
 * Short form of the app's event bus ({@link EventBusUtil}).
 */
public final class EventBusHelper {
    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        EventBusUtil.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusUtil.unregister(subscriber);
    }

    public static void sendEvent(int code) {
        EventBusUtil.post(code);
    }
}
