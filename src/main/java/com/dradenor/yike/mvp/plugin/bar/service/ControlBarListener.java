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

    /** Shows the control bar when hidden, hides it when shown. */
    default void toggleControlBar() {
        LiveControlBar bar = getControlBar();
        if (bar != null) {
            bar.toggleControlBar();
        }
    }

    boolean isInTemporaryFullScreen();

    void showLabels(CharSequence id, int[] interactType, float[] interactModes);

    void setBpVisible(boolean show);

    void hideBar();

    default boolean isInMiniMode() {
        return false;
    }

    default void onBarReady(){

    }

    void setFastModeAvailable(boolean available, String tip);

    void setFullScreenAvailable(boolean available, String tip);

    void setControlBarVisible(boolean visible);

    /** The definition (clarity) choice is offered on the bar. */
    boolean isInteractMode();

    default void setFastModeEnabled(boolean available, String tip) {
        setFastModeAvailable(available, tip);
    }

    default void setSpeedModeEnabled(boolean available, String tip) {
        setFastModeAvailable(available, tip);
    }

    default void setFullScreenEnabled(boolean available, String tip) {
        setFullScreenAvailable(available, tip);
    }

    default void setBarVisible(boolean visible) {
        setControlBarVisible(visible);
    }

    default void setStatus2(boolean visible, String msg) {
        setSecondaryStatus(visible, msg);
    }

    /** The user holds a control (the seek bar): the bar stays shown meanwhile. */
    default void setTouching(boolean touching) {
        LiveControlBar bar = getControlBar();
        if (bar != null) {
            bar.setOperating(touching);
        }
    }

    /** A tap on the courseware area shows or hides the bar. */
    default void onCoursewareAreaClicked() {
        toggleControlBar();
    }

    /**
     * The bar's full-screen button toggles the room's screen, so it is pressed only while the room
     * is in full screen; a room in its normal size stays as it is.
     */
    default void exitFullScreen() {
        LiveControlBar bar = getControlBar();
        if (bar != null && bar.getBarListener().isFullScreen()) {
            bar.enterFullScreen();
        }
    }
}
