package com.dradenor.yike.mvp.plugin.oralvideorecord.listener;

import android.view.MotionEvent;

/**
 * Gestures over the video: a horizontal drag seeks, a vertical drag on the left or right half sets
 * brightness or volume.
 */
public interface GenseePlayerListener {
    void onDown(MotionEvent event);

    void onScrollSeek(MotionEvent start, MotionEvent end, float distanceX, float distanceY);

    void onScrollBrightness(MotionEvent start, MotionEvent end, float distanceX, float distanceY);

    void onScrollVolume(MotionEvent start, MotionEvent end, float distanceX, float distanceY);

    void onSingleTap(MotionEvent event);

    /** The finger left the screen (or the gesture was cancelled). */
    void onTouchUp(MotionEvent event);
}
