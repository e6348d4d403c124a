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

    boolean isMixRoomVisible();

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
}
