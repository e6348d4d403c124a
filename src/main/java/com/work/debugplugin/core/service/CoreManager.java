/*
 * Process-wide registry that maps a class to one service instance and is shared through
 * `getInstance`. An `EventDispatcher` is registered when the singleton is created. The concurrent
 * map allows registration and lookup from different threads.
 */
package com.work.debugplugin.core.service;

import com.work.debugplugin.core.service.dispatcher.EventDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The debug tools' services, one instance per type. */
public final class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private CoreManager() {
        // Registered in the constructor, so `getService(EventDispatcher.class)` returns a
        // dispatcher without any prior `register` call.
        services.put(EventDispatcher.class, new EventDispatcher());
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        // A second registration for the same type replaces the first.
        services.put(type, service);
    }

    /** The service of that type, or null. */
    public Object getService(Class<?> type) {
        // The lookup matches the exact key class only; a subclass registered under its own type is
        // not found by its supertype.
        return services.get(type);
    }
}
