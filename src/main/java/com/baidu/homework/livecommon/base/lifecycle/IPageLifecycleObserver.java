/*
 * Each method is tied by its annotation to one lifecycle event and is called with the owner whose
 * lifecycle changed, so an observer can tell which page sent the event without keeping a reference
 * to it.
 */
package com.baidu.homework.livecommon.base.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Observer of a page's lifecycle, one method per event. The lifecycle library delivers the events
 * through {@link IPageLifecycleObserver_LifecycleAdapter}.
 */
@SuppressWarnings("deprecation")
public interface IPageLifecycleObserver extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(LifecycleOwner owner);

    /**
     * ON_DESTROY is the last event an owner sends, so this is the last call an observer gets from
     * that page.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);
}
