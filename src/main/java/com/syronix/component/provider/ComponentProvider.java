package com.syronix.component.provider;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the component or service that implements a type: one registered here, else one the router
 * knows, else (for a concrete class) a shared instance of the class itself. An interface with no
 * implementation is not found: the lookup answers null.
 */
public final class ComponentProvider {
    private static final String TAG = "ComponentProvider";
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private ComponentProvider() {
    }

    /** Makes this object the implementation of the type. */
    public static <T> void register(Class<T> type, T implementation) {
        INSTANCES.put(type, implementation);
    }

    public static void unregister(Class<?> type) {
        INSTANCES.remove(type);
    }

    /** The implementation registered (or found) for the type, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> type) {
        return (T) INSTANCES.get(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object found = INSTANCES.get(type);
        if (found == null) {
            found = fromRouter(type);
            if (found == null) {
                found = create(type);
            }
            if (found == null) {
                Log.w(TAG, "no implementation of " + type.getName());
                return null;
            }
            Object previous = INSTANCES.putIfAbsent(type, found);
            if (previous != null) {
                found = previous;
            }
        }
        return (T) found;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T getComponent(Class<T> type) {
        return get(type);
    }

    private static Object fromRouter(Class<?> type) {
        try {
            return ARouter.getInstance().navigation(type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A shared instance of a concrete class; null for an interface. */
    private static Object create(Class<?> type) {
        if (type.isInterface()) {
            return null;
        }
        if (Modifier.isAbstract(type.getModifiers())) {
            throw new IllegalStateException("no implementation of " + type.getName());
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
