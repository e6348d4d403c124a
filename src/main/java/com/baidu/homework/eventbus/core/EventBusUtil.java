/*
 * Keeps one process-wide list of subscriptions, each pairing a registered object with one
 * annotated method and its resolved event code, and reads or changes that list only under its own
 * lock. post copies the matching subscriptions under the lock, sorts the copy and delivers outside
 * the lock, so a handler that registers, unregisters or posts does not change a list being
 * iterated. Deliveries queued for the main thread run later and first check that their
 * subscription is still listed, so unregistering before they run drops them.
 */
package com.baidu.homework.eventbus.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's event bus. {@link #register} finds the {@link Subscribe} methods of an object (and
 * its superclasses); {@link #post} hands an event to every matching method of every registered
 * object, highest priority first, on the thread its {@link ThreadMode} asks for. A bare int code
 * is posted as a {@link LoginRefreshEvent} of that code. Handlers taking another
 * LoginRefreshEvent class receive a copy of that class; handlers taking an int receive the code.
 * A handler that throws is logged and the others still run.
 */
public final class EventBusUtil {
    private static final String TAG = "EventBus";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Entries stay in registration order; because List.sort is stable, that order breaks ties
     * between equal priorities.
     */
    private static final List<Subscription> handlers = new ArrayList<>();

    private static final class Subscription {
        final Object target;
        final Method method;
        final Subscribe info;
        final int code;

        Subscription(Object target, Method method, Subscribe info) {
            this.target = target;
            this.method = method;
            this.info = info;
            // Scans eventCode, eventType, type and tag in that order and keeps the last one that
            // is not ANY, so tag wins; e.g. eventCode=10 and tag=12 give code 12.
            int c = Subscribe.ANY;
            for (int v : new int[]{info.eventCode(), info.eventType(), info.type(), info.tag()}) {
                if (v != Subscribe.ANY) {
                    c = v;
                }
            }
            this.code = c;
        }
    }

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        // A second register of the same object, compared by identity, is ignored, so its handlers
        // never run twice for one post.
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Subscription> found = new ArrayList<>();
        // Walks from the concrete class up to, but not including, Object. Subclass methods are
        // seen first, so overridden can skip the superclass version of an overridden handler.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe info = m.getAnnotation(Subscribe.class);
                // Only non-static methods with exactly one parameter qualify; other annotated
                // methods are ignored without a log.
                if (info != null && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())
                        && !overridden(found, m)) {
                    // Lets private and package-private handlers be invoked reflectively.
                    m.setAccessible(true);
                    found.add(new Subscription(subscriber, m, info));
                }
            }
        }
        // Added in one step under the lock, so a concurrent post sees either all or none of this
        // object's handlers.
        synchronized (handlers) {
            handlers.addAll(found);
        }
    }

    /**
     * True when a method with the same name and parameter type was already taken from a subclass,
     * which makes m the overridden superclass version.
     */
    private static boolean overridden(List<Subscription> found, Method m) {
        for (Subscription h : found) {
            if (h.method.getName().equals(m.getName())
                    && h.method.getParameterTypes()[0] == m.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the target by identity. An object with no qualifying handlers adds nothing and so
     * never counts as registered.
     */
    public static boolean isRegistered(Object subscriber) {
        synchronized (handlers) {
            for (Subscription h : handlers) {
                if (h.target == subscriber) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every subscription of the object, by identity; an unknown or null subscriber leaves
     * the list unchanged.
     */
    public static void unregister(Object subscriber) {
        synchronized (handlers) {
            for (Iterator<Subscription> it = handlers.iterator(); it.hasNext(); ) {
                if (it.next().target == subscriber) {
                    it.remove();
                }
            }
        }
    }

    /** Posts a coded event without data. */
    public static void post(int code) {
        // Wraps the code so code-filtered handlers can match it; e.g. post(10) reaches handlers
        // with code 10 or ANY whose parameter is a LoginRefreshEvent class, int or Integer.
        post(new LoginRefreshEvent<>(code));
    }

    public static void sendEvent(int code) {
        post(code);
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        List<Subscription> targets = new ArrayList<>();
        synchronized (handlers) {
            for (Subscription h : handlers) {
                if (accepts(h, event)) {
                    targets.add(h);
                }
            }
        }
        // Highest priority first; e.g. priorities 0, 5 and -1 run as 5, 0, -1.
        targets.sort((a, b) -> Integer.compare(b.info.priority(), a.info.priority()));
        // Checked once per post. MAIN handlers posted from another thread are queued on the main
        // looper and run after post returns, so they can run after lower-priority handlers that
        // ran inline.
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription h : targets) {
            if (h.info.threadMode() == ThreadMode.MAIN && !onMain) {
                MAIN.post(() -> deliver(h, event));
            } else {
                deliver(h, event);
            }
        }
    }

    /**
     * A coded event must pass the code filter and then fits a parameter of its own class or a
     * supertype, int, Integer or any LoginRefreshEvent class, which adapt converts. Any other
     * event reaches only handlers without a code whose parameter accepts it.
     */
    private static boolean accepts(Subscription h, Object event) {
        Class<?> type = h.method.getParameterTypes()[0];
        if (event instanceof LoginRefreshEvent) {
            int code = ((LoginRefreshEvent<?>) event).getType();
            if (h.code != Subscribe.ANY && h.code != code) {
                return false;
            }
            return type.isInstance(event) || type == int.class || type == Integer.class
                    || LoginRefreshEvent.class.isAssignableFrom(type);
        }
        return h.code == Subscribe.ANY && type.isInstance(event);
    }

    private static void deliver(Subscription h, Object event) {
        synchronized (handlers) {
            // Skips a subscription removed between queueing and running.
            if (!handlers.contains(h)) {
                return;
            }
        }
        try {
            h.method.invoke(h.target, adapt(h.method.getParameterTypes()[0], event));
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + h.method + " failed on " + event, e.getCause());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot deliver " + event + " to " + h.method, e);
        }
    }

    /** The event as the handler's parameter type takes it. */
    private static Object adapt(Class<?> type, Object event) throws ReflectiveOperationException {
        // Events the parameter already accepts, and any event that is not coded, pass through
        // unchanged.
        if (type.isInstance(event) || !(event instanceof LoginRefreshEvent)) {
            return event;
        }
        LoginRefreshEvent<?> coded = (LoginRefreshEvent<?>) event;
        if (type == int.class || type == Integer.class) {
            return coded.getType();
        }
        // Otherwise the parameter is another LoginRefreshEvent class, and its (int, Object)
        // constructor builds a copy with the same code and data.
        Constructor<?> c = type.getDeclaredConstructor(int.class, Object.class);
        c.setAccessible(true);
        return c.newInstance(coded.getType(), coded.getData());
    }
}
