/*
 * Keeps an ordered list of download listeners and broadcasts step changes and progress updates to
 * them. setStep records the latest step and then broadcasts it, while notifyProgress only
 * broadcasts. Listeners are added and removed one at a time, and null is ignored both ways. Each
 * public method first asks PatchProxy, and when it reports the call supported, the method's own
 * body is skipped. clear empties the list but keeps it, so the dispatcher can still take new
 * listeners afterwards.
 */
package com.dradenor.yike.mvp.resourcedown.download.ui.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DownloadStep currentStep;
    /**
     * Listeners are called in the order they were added. ArrayList allows duplicates, so a
     * listener added twice gets every event twice, and one removeListener call drops only its
     * first entry.
     */
    private ArrayList<DownloadListener2> listeners = new ArrayList<>();

    public enum DownloadStep {
        DOWNLOAD,
        UNZIP,
        REQUEST;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * onStep receives each value passed to setStep, and onProgress receives the raw long and
     * string given to notifyProgress.
     */
    public interface DownloadListener2 {
        void onProgress(long j, String str);

        void onStep(DownloadStep downloadStep);
    }

    public void setStep(DownloadStep downloadStep) {
        if (PatchProxy.proxy(new Object[]{downloadStep}, this, changeQuickRedirect, false, 49279, new Class[]{DownloadStep.class}, Void.TYPE).isSupported) {
            return;
        }
        this.currentStep = downloadStep;
        ArrayList<DownloadListener2> arrayList = this.listeners;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        // The iterator is fail-fast, so a listener must not add or remove listeners from inside
        // onStep or onProgress while this loop runs.
        Iterator<DownloadListener2> it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            it2.next().onStep(downloadStep);
        }
    }

    public void notifyProgress(long j, String str) {
        if (PatchProxy.proxy(new Object[]{new Long(j), str}, this, changeQuickRedirect, false, 49280, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<DownloadListener2> arrayList = this.listeners;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        Iterator<DownloadListener2> it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            it2.next().onProgress(j, str);
        }
    }

    public void addListener(DownloadListener2 downloadListener2) {
        if (PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 49281, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported || downloadListener2 == null) {
            return;
        }
        this.listeners.add(downloadListener2);
    }

    public void removeListener(DownloadListener2 downloadListener2) {
        if (PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 49282, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported || downloadListener2 == null) {
            return;
        }
        // Removal uses equals, so a listener that was never added leaves the list unchanged.
        this.listeners.remove(downloadListener2);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49283, new Class[0], Void.TYPE).isSupported || this.listeners == null) {
            return;
        }
        this.listeners.clear();
    }
}
