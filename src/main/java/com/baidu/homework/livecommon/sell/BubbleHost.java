package com.baidu.homework.livecommon.sell;

import android.view.ViewGroup;

/**
 * Supplies the views the sell bubble attaches to, and tells whether the bottom bar is shown, which
 * raises a type 0 bubble.
 */
public interface BubbleHost {
    default ViewGroup getOverlayContainer() {
        return getOverlay();
    }

    default boolean isBottomBarShown() {
        return isVideoShowing();
    }

    default ViewGroup getButtonContainer() {
        return getLectureZone();
    }

    /**
     * The names the rooms implement: the overlay (or the one container), the bubble's parent, and
     * whether the bar is up (not full screen).
     */
    default ViewGroup getOverlay() {
        return getContainer();
    }

    default ViewGroup getContainer() {
        return null;
    }

    default ViewGroup getLectureZone() {
        return getContainer();
    }

    default boolean isVideoShowing() {
        return !isFullScreen();
    }

    default boolean isFullScreen() {
        return false;
    }
}
