package com.baidu.homework.livecommon.page.feature;

/**
 * Window features an activity asks its base class for.
 */
public interface ActivityFeatures {
    /** Locks the screen to portrait. */
    boolean isPortraitOnly();

    /** Restores the saved window flags on re-creation. */
    boolean readSavedFlags();

    /** The design width (dp) the layouts were made for. */
    int getDesignWidth();

    /** Allows swipe-back. */
    boolean isSwipeEnabled();
}
