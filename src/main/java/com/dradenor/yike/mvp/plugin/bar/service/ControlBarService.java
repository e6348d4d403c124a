package com.dradenor.yike.mvp.plugin.bar.service;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;

/**
 * Per-room policy for the bottom control bar. By default it supports both orientations and full
 * screen, with no overlay, no transparency, no auto-hide, and is shown initially.
 */
public interface ControlBarService {

    BarBottomHelper createBarView(LiveControlBar controlBar);

    boolean isSpeakerAllowed();

    boolean isVisible();

    /** The send-message switch and fast mode are offered (see isOnlyTeacherSpeakEnabled). */
    default boolean isMixRoomVisible() {
        return isOnlyTeacherSpeakEnabled();
    }

    /** Same as {@link #isMixRoomVisible()} for rooms that override this name; off by default. */
    default boolean isOnlyTeacherSpeakEnabled() {
        return false;
    }

    // Layout resource id of the bottom bar
    default int getLayoutId() {
        return 2131559495;
    }

    default boolean isEnabledOnFullScreen() {
        return true;
    }

    default boolean isPortraitSupported() {
        return true;
    }

    default boolean isLandscapeSupported() {
        return true;
    }

    default boolean needsOverlay() {
        return false;
    }

    default boolean isTransparent() {
        return false;
    }

    default boolean isAutoHide() {
        return false;
    }

    /**
     * The default does nothing. An implementation that must place the bar into root has to
     * override this.
     */
    default void attachToGroup(ViewGroup root){

    }

    default LiveControlBar.BarHandler createBarHelper(LiveControlBar parent) {
        return new LiveControlBar.BarHandler(parent);
    }

    default boolean isDefaultHidden(){
        return false;
    }

    /** Same as {@link #getLayoutId()}. */
    default int getLayoutRes() {
        return getLayoutId();
    }

    default LiveControlBar.BarHandler createBarHandler(LiveControlBar parent) {
        return createBarHelper(parent);
    }

    /** Null: the bar's own bottom helper. */
    default BarBottomHelper createBottomHelper(LiveControlBar controlBar) {
        return createBarView(controlBar);
    }

    // Which of the bar's controls this room shows.

    default boolean isBottomContainerVisible() {
        return isVisible();
    }

    default boolean isSendMsgSwitchVisible() {
        return isMixRoomVisible();
    }

    default boolean isTitleVisible() {
        return true;
    }

    default boolean isLeftImageVisible() {
        return true;
    }

    default boolean isFastModeVisible() {
        return isMixRoomVisible();
    }

    default boolean isFullScreenButtonVisible() {
        return isEnabledOnFullScreen();
    }

    default boolean isMarkVisible() {
        return isVisible();
    }

    default boolean isLabelListVisible() {
        return isVisible();
    }

    default boolean isRefreshVisible() {
        return true;
    }

    default boolean isTeacherSpeakVisible() {
        return isSpeakerAllowed();
    }

    /** Lets the room change the bar's views after they are built. */
    default void customizeViews(ViewGroup root) {
    }
}
