package com.baidu.homework.livecommon.mutex;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps room overlays that must not show at the same time as other panels (ads, sell bubbles ...).
 * A panel that takes the screen calls {@link #acquire(Object)}: every registered provider gets
 * onHide. When the last holder calls {@link #release(Object)} they get onShow again. Providers are
 * held weakly; calls are delivered on the main thread.
 */
public final class MutexManager {
    /** A room overlay that gives way while a mutually exclusive panel is up. */
    public interface ILiveRouterProvider {
        void onShow();

        void onHide();
    }

    private static final MutexManager INSTANCE = new MutexManager();

    private final List<WeakReference<ILiveRouterProvider>> providers = new ArrayList<>();
    private final Set<Object> holders = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MutexManager() {
    }

    public static MutexManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ILiveRouterProvider provider) {
        if (provider == null || indexOf(provider) >= 0) {
            return;
        }
        providers.add(new WeakReference<>(provider));
        if (!holders.isEmpty()) {
            post(provider, false);
        }
    }

    public synchronized void unregister(ILiveRouterProvider provider) {
        int i = indexOf(provider);
        if (i >= 0) {
            providers.remove(i);
        }
    }

    /** A panel takes the screen: the providers hide (once, on the first holder). */
    public synchronized void acquire(Object holder) {
        if (holder == null) {
            return;
        }
        boolean first = holders.isEmpty();
        holders.add(holder);
        if (first) {
            dispatch(false);
        }
    }

    /** A panel leaves: when no holder is left the providers show again. */
    public synchronized void release(Object holder) {
        if (holder == null || !holders.remove(holder)) {
            return;
        }
        if (holders.isEmpty()) {
            dispatch(true);
        }
    }

    public synchronized boolean isLocked() {
        return !holders.isEmpty();
    }

    /** Forgets every provider and holder (room closed). */
    public synchronized void clear() {
        providers.clear();
        holders.clear();
    }

    private int indexOf(ILiveRouterProvider provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).get() == provider) {
                return i;
            }
        }
        return -1;
    }

    private void dispatch(boolean show) {
        Iterator<WeakReference<ILiveRouterProvider>> it = providers.iterator();
        while (it.hasNext()) {
            ILiveRouterProvider p = it.next().get();
            if (p == null) {
                it.remove();
            } else {
                post(p, show);
            }
        }
    }

    private void post(final ILiveRouterProvider p, final boolean show) {
        Runnable r = () -> {
            synchronized (MutexManager.this) {
                if (show != holders.isEmpty()) {
                    return;
                }
            }
            if (show) {
                p.onShow();
            } else {
                p.onHide();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
