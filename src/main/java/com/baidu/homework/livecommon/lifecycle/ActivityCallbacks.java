package com.baidu.homework.livecommon.lifecycle;

import android.app.Application;

/**
 * Activity lifecycle callbacks that hold resources of their own, freed by {@link #release()}.
 */
public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
    /** Frees what the callbacks hold; called when they are unregistered. */
    void onRelease();

    void release();
}
