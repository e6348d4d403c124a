package com.dradenor.yike.mvp.plugin.oralvideorecord.contract;

/**
 * The review page: the length of the take sets the seek range, and a running gesture holds the
 * progress updates.
 */
public interface OralVideoPlayView extends com.dradenor.yike.mvp.plugin.oralvideorecord.base.OralVideoPlayView {
    void onSeekMaxChanged(int duration);

    boolean isGestureActive();

    @Override
    default void setDuration(int duration) {
        onSeekMaxChanged(duration);
    }

    @Override
    default boolean isTouching() {
        return isGestureActive();
    }
}
