package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;

/**
 * Courseware panel service. The defaults below let an implementation skip the optional parts.
 */
public interface PPTService extends ComponentService {
    /** A message without a title (see {@link #showTitledMessage}). */
    default void showMessage(String message) {
        showTitledMessage(null, message);
    }

    /** The address the courseware's stream is pulled from. */
    default void setPullAddress(String address) {
    }

    /** The id of the stream shown with the courseware (its pull address). */
    default String getStreamId() {
        return getPptUrl();
    }

    void showTitledMessage(String title, String message);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setPptVisible(boolean visible);

    ViewGroup getPptContainer(int container);

    /** Same as {@link #getPptContainer(int)}. */
    default ViewGroup getContainer(int container) {
        return getPptContainer(container);
    }

    /** The lesson went live or stopped being live; services that show the courseware may react. */
    default void onLiveStatusChange(boolean notLive) {
    }

    default void setPptFullScreen(boolean fullScreen) {
    }

    boolean isPptShowing();

    boolean isPptFullScreen();

    String getPptUrl();

    default int getPptStatusCode() {
        return 0;
    }

    default boolean isPptEnabled() {
        return false;
    }

    /**
     * Returns null by default, so callers must handle a missing root or side view.
     */
    default ViewGroup getPptRootView() {
        return null;
    }

    default ViewGroup getPptSideView() {
        return null;
    }
}
