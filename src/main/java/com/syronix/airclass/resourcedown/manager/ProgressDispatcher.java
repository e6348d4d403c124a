/*
 * Fans out stage changes and progress updates to a list of ProgressListener objects, in the order
 * they were added. setStage records the stage before notifying, while notifyProgress only
 * notifies. clear empties and drops the list, after which setStage and notifyProgress return
 * early.
 */
package com.syronix.airclass.resourcedown.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<ProgressListener> listeners;
    /**
     * Last stage passed to setStage, recorded even when no listener is registered.
     */
    private Stage stage;

    public enum Stage {
        DOWNLOAD,
        UNZIP,
        REQUEST;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface ProgressListener {
        void onProgress(long progress, String desc);

        void onStageChanged(Stage stage);
    }

    public ProgressDispatcher() {
        listeners = new ArrayList<>();
    }

    public void setStage(Stage stage) {
        if (PatchProxy.proxy(new Object[]{stage}, this, changeQuickRedirect, false, 20482, new Class[]{Stage.class}, Void.TYPE).isSupported) {
            return;
        }
        this.stage = stage;
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Listeners must not add or remove listeners from inside a callback, since the ArrayList
        // iterator could then throw ConcurrentModificationException.
        Iterator<ProgressListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onStageChanged(stage);
        }
    }

    public void notifyProgress(long progressSize, String desc) {
        if (PatchProxy.proxy(new Object[]{new Long(progressSize), desc}, this, changeQuickRedirect, false, 20483, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        Iterator<ProgressListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onProgress(progressSize, desc);
        }
    }

    public void addListener(ProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20484, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nulls are ignored but duplicates are not: a listener added twice is called twice per
        // event.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20485, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // Removes only the first matching entry, so a listener added twice must be removed
            // twice.
            listeners.remove(listener);
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }
}
