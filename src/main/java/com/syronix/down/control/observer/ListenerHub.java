/*
 * Keeps one process-wide, ordered list of download listeners and passes each download event on to
 * every registered listener in list order. Callers register through addListener or
 * addListenerFirst. The download code then reports start, progress, retry, errors, warnings,
 * completion, cancellation, network changes and free-form messages through the matching notify
 * method, which calls the callback of the same name on each listener. Registration, clearing,
 * notifyFinish and the copy step in notifyProgress lock on the singleton, while the other notify
 * methods walk the live list directly. Each add, notify and clear method first offers the call to
 * the patch proxy and returns at once if the proxy reports it handled.
 */
package com.syronix.down.control.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.strategy.DownloadTask;

import java.util.ArrayList;

public class ListenerHub {
    /**
     * Static patch hook handed to every PatchProxy.proxy call in this class, shared by the whole
     * process rather than held per list.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order here is call order: addListener appends and addListenerFirst prepends. Nothing removes
     * duplicates, so a listener added twice gets every event twice. The list starts non-null, and
     * the null checks below recreate it if it is ever null.
     */
    private ArrayList<DownloadListener2> listeners = new ArrayList<>();

    /**
     * 私有化构造器
     */
    private ListenerHub() {
    }

    /**
     * 静态内部类实现单例模式
     */
    public static class Holder {
        /**
         * Created when Holder is first touched, which is the first getInstance call; class
         * initialization makes that creation happen once even when several threads make the first
         * call together.
         */
        static ListenerHub instance = new ListenerHub();
    }

    /**
     * 获取单例
     *
     * @return ListenerHub 单例
     */
    public static ListenerHub getInstance() {
        return Holder.instance;
    }


    public synchronized void addListener(DownloadListener2 listener) {
        // When the proxy reports the call handled, the listener is not registered by this body.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23914,
                new Class[]{DownloadListener2.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // A null listener is dropped silently, so the notify loops never call through null.
        if (listener == null) {
            return;
        }

        listeners.add(listener);
    }

    public synchronized void addListenerFirst(DownloadListener2 listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23915,
                new Class[]{DownloadListener2.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (listener == null) {
            return;
        }

        // Index 0 puts this listener ahead of every current one; of several added this way, the
        // one added last is called first.
        listeners.add(0, listener);
    }

    public void notifyStart(DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23917,
                new Class[]{DownloadTask.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        // Walks the live list on the caller's thread without taking the lock, calling onStart in
        // registration order.
        for (DownloadListener2 listener : listeners) {
            listener.onStart(task);
        }
    }

    public void notifyProgress(DownloadTask task, long increase, int percentage) {
        if (PatchProxy.proxy(new Object[]{task, Long.valueOf(increase), Integer.valueOf(percentage)}, this,
                changeQuickRedirect, false, 23918,
                new Class[]{DownloadTask.class, long.class, int.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) return;

        // The list is copied under the lock and the callbacks run on the copy outside it. A
        // listener added or cleared during a callback does not touch this loop, and slow progress
        // callbacks do not hold the lock.
        ArrayList<DownloadListener2> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (DownloadListener2 listener : snapshot) {
            listener.onProgress(task, increase, percentage);
        }
    }

    /**
     * This notify method holds the lock for all onFinish callbacks, so add and clear calls from
     * other threads wait until every listener has returned.
     */
    public synchronized void notifyFinish(DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23919,
                new Class[]{DownloadTask.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) return;

        for (DownloadListener2 listener : listeners) {
            listener.onFinish(task);
        }
    }

    public void notifyRetry(DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23920,
                new Class[]{DownloadTask.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (DownloadListener2 listener : listeners) {
            listener.onRetry(task);
        }
    }

    public void notifyBegin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23921,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (DownloadListener2 listener : listeners) {
            listener.onBegin();
        }
    }

    public void notifyNetworkChanged(boolean isAvailable) {
        // The boolean reaches the proxy boxed as a Byte, 1 for true and 0 for false, while the
        // declared parameter type stays boolean.class.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isAvailable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 23922,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (DownloadListener2 listener : listeners) {
            listener.onNetworkChanged(isAvailable);
        }
    }

    public void notifyError(DownloadTask task, Exception e) {
        if (PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 23923,
                new Class[]{DownloadTask.class, Exception.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        // The same task and exception object go to every listener in turn.
        for (DownloadListener2 listener : listeners) {
            listener.onError(task, e);
        }
    }

    public void notifyComplete(DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23924,
                new Class[]{DownloadTask.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (DownloadListener2 listener : listeners) {
            listener.onComplete(task);
        }
    }

    public void notifyCancel(DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23925,
                new Class[]{DownloadTask.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (DownloadListener2 listener : listeners) {
            listener.onCancel(task);
        }
    }

    public void notifyWarning(DownloadTask task, Exception e) {
        if (PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 23926,
                new Class[]{DownloadTask.class, Exception.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) return;

        for (DownloadListener2 listener : listeners) {
            listener.onWarning(task, e);
        }
    }

    public void notifyMessage(String event, String msg) {
        if (PatchProxy.proxy(new Object[]{event, msg}, this, changeQuickRedirect, false, 23927,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (listeners == null || listeners.size() == 0) return;

        // Both strings reach each listener exactly as given, null included; nothing here checks
        // them.
        for (DownloadListener2 listener : listeners) {
            listener.onMessage(event, msg);
        }
    }

    public synchronized void clearListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23928,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Empties the existing list in place rather than replacing it, so later add calls keep
        // appending to the same instance.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }
    }
}
