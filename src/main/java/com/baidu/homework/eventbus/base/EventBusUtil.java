/*
 * Forwards register, unregister and post unchanged to the core event bus, so subscribers
 * registered here share one list with every other entry point.
 */
package com.baidu.homework.eventbus.base;

/**
 * The app's event bus for the course outline page ({@link com.baidu.homework.eventbus.core.EventBusUtil}).
 */
public final class EventBusUtil {
    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        com.baidu.homework.eventbus.core.EventBusUtil.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        com.baidu.homework.eventbus.core.EventBusUtil.unregister(subscriber);
    }

    public static void post(Object event) {
        com.baidu.homework.eventbus.core.EventBusUtil.post(event);
    }
}
