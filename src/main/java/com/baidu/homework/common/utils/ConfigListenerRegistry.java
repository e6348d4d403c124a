package com.baidu.homework.common.utils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Listeners for remote-config changes, one per owner (a later registration replaces the
 * earlier one); owners are held weakly.
 */
public final class ConfigListenerRegistry {
    public interface Listener {
        void onConfigChanged(Integer value);
    }

    private static final Map<Object, Listener> LISTENERS = new WeakHashMap<>();

    private ConfigListenerRegistry() {
    }

    public static synchronized void register(Object owner, Listener listener) {
        LISTENERS.put(owner, listener);
    }

    public static synchronized void unregister(Object owner) {
        LISTENERS.remove(owner);
    }
}
