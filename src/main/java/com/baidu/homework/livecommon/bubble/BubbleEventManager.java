/*
 * Keeps one process-wide list of weakly held bubble listeners. Adding and removing lock the
 * instance, and each broadcast copies the live listeners under the lock, then calls them outside
 * it. A listener referenced only from here may be collected and then silently stops receiving
 * events.
 */
package com.baidu.homework.livecommon.bubble;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the room's bubble views (sell bubble ...) to show or hide. Listeners are held weakly;
 * {@link #showBubble()} / {@link #hideBubble()} reach every live listener on the calling thread.
 */
public final class BubbleEventManager {
    public interface BubbleEventListener {
        void showBubble();

        void hideBubble();
    }

    private static final BubbleEventManager INSTANCE = new BubbleEventManager();
    private final List<WeakReference<BubbleEventListener>> listeners = new ArrayList<>();

    private BubbleEventManager() {
    }

    public static BubbleEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(BubbleEventListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are checked by identity, so adding the same listener twice keeps one entry.
        for (WeakReference<BubbleEventListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void removeListener(BubbleEventListener listener) {
        Iterator<WeakReference<BubbleEventListener>> it = listeners.iterator();
        while (it.hasNext()) {
            BubbleEventListener l = it.next().get();
            // Cleared references are pruned here too.
            if (l == null || l == listener) {
                it.remove();
            }
        }
    }

    public void showBubble() {
        // Callbacks run on the caller's thread without the lock, so a listener may add or remove
        // listeners during the call; a listener removed meanwhile still gets this event.
        for (BubbleEventListener l : snapshot()) {
            l.showBubble();
        }
    }

    public void hideBubble() {
        for (BubbleEventListener l : snapshot()) {
            l.hideBubble();
        }
    }

    private synchronized List<BubbleEventListener> snapshot() {
        List<BubbleEventListener> out = new ArrayList<>();
        Iterator<WeakReference<BubbleEventListener>> it = listeners.iterator();
        while (it.hasNext()) {
            BubbleEventListener l = it.next().get();
            if (l == null) {
                it.remove();
            } else {
                out.add(l);
            }
        }
        return out;
    }
}
