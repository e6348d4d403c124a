/*
 * Fans each debug event out to every registered listener, in registration order, on the caller's
 * thread. `register` skips null and duplicate listeners, and `unregister` removes one.
 */
package com.work.debugplugin.core.service.dispatcher;

import com.work.debugplugin.core.service.event.DebugEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands debug events to the listeners registered for them. */
public class EventDispatcher {
    /** Receives debug events. */
    public interface Listener {
        void onEvent(DebugEvent event);
    }

    /**
     * The copy-on-write list lets a listener register or unregister while a dispatch is running;
     * the loop already in progress still sees the old snapshot.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void register(Listener listener) {
        // The `contains` check uses `equals`, so a listener that is equal to one already
        // registered is skipped and receives each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(DebugEvent event) {
        // An exception thrown by one listener stops the loop, so listeners after it do not receive
        // that event.
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
