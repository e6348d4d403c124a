/*
 * Provides one shared notifier, built on first access by a synchronized Kotlin lazy whose
 * initializer is InstanceFactory, and passes item change events to registered listeners.
 * addListener keeps each distinct listener once. notifyItemChanged calls every stored listener
 * with the same item in the order they were added, and clearListeners drops them all. The static
 * getInstance, Companion.getInstance and Companion.getLazyInstance all resolve through the same
 * lazy value.
 */
package com.dradenor.course_ai.service.menu.directory;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoDirectoryNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion;
    /**
     * SYNCHRONIZED mode makes concurrent first callers wait, so only one notifier is built.
     */
    private static final Lazy<VideoDirectoryNotifier> lazyInstance;

    /**
     * Returns the Lazy wrapper itself; calling getValue on it creates the notifier if it does not
     * exist yet.
     */
    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /** The shared notifier. */
    public static VideoDirectoryNotifier getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final VideoDirectoryNotifier getInstance() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29006, new Class[0], VideoDirectoryNotifier.class);
            if (proxy.isSupported) {
                return (VideoDirectoryNotifier) proxy.result;
            }
            return (VideoDirectoryNotifier) VideoDirectoryNotifier.getLazyInstance().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** The shared notifier (created on first use). */
        public final VideoDirectoryNotifier getLazyInstance() {
            return getInstance();
        }
    }

    public final void addListener(VideoDirectoryListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 29003, new Class[]{VideoDirectoryListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Duplicates are detected through contains, which uses equals, so registering the same
        // listener twice still gives one callback per change.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void notifyItemChanged(LiveAiRoomInfo.VideoDirectoryItem videoDir) {
        if (PatchProxy.proxy(new Object[]{videoDir}, this, changeQuickRedirect, false, 29004, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(videoDir, "videoDir");
        // Listeners stay registered after being notified and are removed only by clearListeners.
        Iterator<VideoDirectoryListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onItemUpdated(videoDir);
        }
    }

    static {
        // Companion is created before lazyInstance, but the lazy does not run its initializer
        // until getValue, so no notifier exists yet at this point.
        Companion = new Companion(null);
        lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) InstanceFactory.INSTANCE);
    }

    private final List<VideoDirectoryListener> listeners = (List) new ArrayList();

    public final void clearListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.listeners.clear();
    }
}
