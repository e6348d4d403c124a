package com.dradenor.yike.mvp.playback.test;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * Setup callbacks for a live activity, typed by the concrete activity class E.
 */
public interface LiveActivityListener<E extends LiveBaseActivity> {
    /** Told when the test plugin lets go of the listener; nothing by default. */
    default void onReady() {
    }

    void onActivityReady(E activity);
}
