/*
 * Facade over the core event bus. register, unregister and post forward unchanged to
 * com.baidu.homework.eventbus.core.EventBusUtil, and the nested Bus, Registry and EventPoster
 * classes forward to those three, so every route reaches the same subscriber list. The nested
 * LoginRefreshEvent subclass lets handlers here declare their own coded-event class; the core bus
 * hands them a copy built through its (int, Object) constructor.
 */
package com.baidu.homework.eventbus;

/**
 * The app's event bus as the live room code names it
 * ({@link com.baidu.homework.eventbus.core.EventBusUtil}); {@link Bus}, {@link Registry} and
 * {@link EventPoster} are its short forms.
 */
public final class EventBusUtil {
    private EventBusUtil() {
    }

    /** A coded event of the live room (see {@link com.baidu.homework.eventbus.core.LoginRefreshEvent}). */
    public static class LoginRefreshEvent<T> extends com.baidu.homework.eventbus.core.LoginRefreshEvent<T> {
        /**
         * Code-only event; data stays null.
         */
        public LoginRefreshEvent(int type) {
            super(type);
        }

        /**
         * The core bus looks up this constructor reflectively as (int, Object), the erasure of
         * (int, T), to build a copy for handlers whose parameter is this class.
         */
        public LoginRefreshEvent(int type, T data) {
            super(type, data);
        }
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

    public static final class Bus {
        private Bus() {
        }

        public static void register(Object subscriber) {
            EventBusUtil.register(subscriber);
        }

        public static void unregister(Object subscriber) {
            EventBusUtil.unregister(subscriber);
        }

        public static void post(Object event) {
            EventBusUtil.post(event);
        }
    }

    public static final class Registry {
        private Registry() {
        }

        public static void register(Object subscriber) {
            EventBusUtil.register(subscriber);
        }

        public static void unregister(Object subscriber) {
            EventBusUtil.unregister(subscriber);
        }
    }

    public static final class EventPoster {
        private EventPoster() {
        }

        public static void post(Object event) {
            EventBusUtil.post(event);
        }
    }
}
