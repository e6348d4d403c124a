package com.dradenor.yike.mvp.plugin.oralvideorecord.base;

/**
 * The review page as the player's presenter drives it (times in ms).
 */
public interface OralVideoPlayView {
    void setDuration(int duration);

    /** The user is dragging the progress; position updates wait meanwhile. */
    boolean isTouching();

    void updateProgress(int progress);

    /** Playback ended: the play button and the progress go back to the start. */
    void resetPlayState();

    void onSeekCompleted();
}
