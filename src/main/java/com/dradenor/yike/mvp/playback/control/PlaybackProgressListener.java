/*
 * Callback receiving the current playback progress together with the total.
 */
package com.dradenor.yike.mvp.playback.control;

public interface PlaybackProgressListener {
    void onProgressChanged(float progress, float total);
}
