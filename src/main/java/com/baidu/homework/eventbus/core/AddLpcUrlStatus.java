package com.baidu.homework.eventbus.core;

/**
 * Posts an event object on the app's event bus.
 */
public final class AddLpcUrlStatus {
    private AddLpcUrlStatus() {
    }

    public static void post(Object event) {
        EventBusUtil.post(event);
    }
}
