package com.dradenor.yike.mvp.plugin.plugin.livetest.callback;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

/**
 * Live test view interface
 */
public interface LiveTestView extends PluginData {
    /**
     * Get the parent view
     */
    ViewGroup getParentView();

    /**
     * These hooks are optional and do nothing by default, so implementers override only the events
     * they handle.
     */
    default void onTestAppBackGround() {
    }

    default void notiTesting(boolean testing) {
    }

    /**
     * Set service as active
     */
    void setServiceActive();

    /**
     * Set service as inactive
     */
    default void setServiceUnActive() {
    }
    /**
     * Submit
     */
    void onSubmit();
    /**
     * Get the live courseware root layout
     */
    ViewGroup getCourseWareRoot();
}
