package com.syronix.component.provider;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the component or service that implements a type: one registered here, else one the router
 * knows, else (for a concrete class) a shared instance of the class itself. An interface with no
 * implementation gets a stand-in whose methods do nothing and answer 0, false or null, so callers
 * never receive null.
 */
public final class ComponentProvider {
    private static final String TAG = "ComponentProvider";
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();
    /** Types whose instance here is only the do-nothing stand-in. */
    private static final Set<Class<?>> STAND_INS = ConcurrentHashMap.newKeySet();

    private ComponentProvider() {
    }

    /** Makes this object the implementation of the type. */
    public static <T> void register(Class<T> type, T implementation) {
        INSTANCES.put(type, implementation);
        STAND_INS.remove(type);
    }

    public static void unregister(Class<?> type) {
        INSTANCES.remove(type);
        STAND_INS.remove(type);
    }

    /** The implementation registered (or found) for the type, or null: never the stand-in. */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> type) {
        return STAND_INS.contains(type) ? null : (T) INSTANCES.get(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object found = INSTANCES.get(type);
        if (found == null) {
            found = fromRouter(type);
            if (found == null) {
                found = create(type);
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

    private static Object create(Class<?> type) {
        if (type.isInterface()) {
            Log.w(TAG, "no implementation of " + type.getName());
            STAND_INS.add(type);
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                Class<?> result = method.getReturnType();
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return type.getName() + "(none)";
                    }
                }
                return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
            });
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
