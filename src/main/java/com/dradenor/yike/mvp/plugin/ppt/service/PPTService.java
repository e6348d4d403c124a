package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;

/**
 * Courseware panel service. The defaults below let an implementation skip the optional parts.
 */
public interface PPTService extends ComponentService {
    void showMessage(String message);

    void showTitledMessage(String title, String message);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setPptVisible(boolean visible);

    ViewGroup getPptContainer(int container);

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
