/*
 * Maps the generic gesture callbacks of the listener package onto the review page's own names. A
 * seek drag becomes onVideoSpeedGesture, a brightness drag becomes onScrollGesture and a volume
 * drag becomes onFling, while a single tap does nothing. An implementer still supplies onDown plus
 * the five abstract methods declared here.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord.contract;

import android.view.MotionEvent;

/**
 * The review page's gestures: a seek drag previews the position and seeks when the finger lifts.
 */
public interface GenseePlayerListener extends com.dradenor.yike.mvp.plugin.oralvideorecord.listener.GenseePlayerListener {
    void onScrollGesture(MotionEvent start, MotionEvent end, float distanceX, float distanceY);

    void onFling(MotionEvent start, MotionEvent end, float distanceX, float distanceY);

    /** A seek drag moved. */
    void onVideoSpeedGesture(MotionEvent start, MotionEvent end, float distanceX, float distanceY);

    void onGestureUp(MotionEvent event);

    /** A seek drag ended. */
    void onVideoSpeedEnd(MotionEvent event);

    @Override
    default void onScrollSeek(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        onVideoSpeedGesture(start, end, distanceX, distanceY);
    }

    @Override
    default void onScrollBrightness(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        onScrollGesture(start, end, distanceX, distanceY);
    }

    @Override
    default void onScrollVolume(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        onFling(start, end, distanceX, distanceY);
    }

    @Override
    default void onSingleTap(MotionEvent event) {
    }

    @Override
    default void onTouchUp(MotionEvent event) {
        // Every lift calls onGestureUp first and then onVideoSpeedEnd, even when no seek drag took
        // place, so onVideoSpeedEnd must cope with a lift that ends no seek.
        onGestureUp(event);
        onVideoSpeedEnd(event);
    }
}
