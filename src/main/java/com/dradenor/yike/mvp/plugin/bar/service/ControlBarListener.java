package com.dradenor.yike.mvp.plugin.bar.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;

/**
 * Callbacks into the bar's host. By default it is not in mini mode, and full-screen changes and
 * ready notifications are ignored.
 */
public interface ControlBarListener extends ComponentProvider {

    default void onFullScreenChanged(boolean isFullScreen) {

    }

    void setStatusWithTip(boolean show, String msg);

    void setSecondaryStatus(boolean visible, String msg);

    void resetBar();

    void isBpLectureMode();

    LiveControlBar getControlBar();

    boolean isInTemporaryFullScreen();

    void showLabels(CharSequence id, int[] interactType, float[] interactModes);

    void setBpVisible(boolean show);

    void hideBar();

    default boolean isInMiniMode() {
        return false;
    }

    default void onBarReady(){

    }
}
