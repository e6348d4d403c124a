/*
 * Forwards register, unregister and post to the core event bus. postEvent is the same as post, and
 * sendEvent wraps a bare code in this package's LoginRefreshEvent before posting.
 */
package com.baidu.homework.eventbus.util;

/**
 * The app's event bus for the course pages and room plugins
 * ({@link com.baidu.homework.eventbus.core.EventBusUtil}).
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

    public static void postEvent(Object event) {
        post(event);
    }

    public static void sendEvent(int code) {
        // Matching looks only at the code and the handler's parameter type, so the same handlers
        // match as for the core post(int).
        post(new LoginRefreshEvent<>(code));
    }
}
