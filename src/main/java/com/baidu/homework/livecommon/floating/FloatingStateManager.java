/*
 * A process-wide singleton that records whether the floating button has been packed up and tells
 * registered listeners when it is. Null and duplicate listeners are ignored. reset clears only the
 * flag and notifies no one.
 */
package com.baidu.homework.livecommon.floating;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the courseware's floating button is packed up, and who wants to know.
 */
public class FloatingStateManager {

    public interface Listener {
        void onPackUp(Object source);
    }

    private static final FloatingStateManager INSTANCE = new FloatingStateManager();
    private final List<Listener> listeners = new ArrayList<>();
    private boolean packedUp;

    public static FloatingStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onPackUp(Object source) {
        packedUp = true;
        List<Listener> copy;
        synchronized (this) {
            // Listeners are notified from a copy taken under the lock. A callback may then add or
            // remove listeners without breaking the loop, and the callbacks run outside the lock.
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onPackUp(source);
        }
    }

    public void reset() {
        packedUp = false;
    }
}
