package com.baidu.homework.livecommon.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * {@link ActivityCallbacks} with empty bodies, to extend; {@link #release()} hands on to
 * {@link #onRelease()}, which hands on to {@link #reset()} and then {@link #releaseTimer()}:
 * subclasses override whichever suits.
 */
public class ActivityCallbacksAdapter implements ActivityCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onRelease() {
        reset();
    }

    /** A lifecycle event subclasses may react to; nothing by default. */
    public void onLifecycleEvent() {
    }

    /** Clears what the callbacks hold: stops their timers. */
    public void reset() {
        releaseTimer();
    }

    /** Stops timers the callbacks run; nothing by default. */
    public void releaseTimer() {
    }

    @Override
    public void release() {
        onRelease();
    }
}
