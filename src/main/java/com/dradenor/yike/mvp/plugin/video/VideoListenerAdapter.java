/*
 * Implements every PlayerEventListener callback with an empty body, so a subclass overrides only
 * the events it cares about. Any event it does not override is dropped without effect.
 */
package com.dradenor.yike.mvp.plugin.video;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoListenerAdapter implements PlayerEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPause() {
    }

    @Override
    public void onPrepared(int duration) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rot) {
    }

    @Override
    public void onProgress(long position, long duration, int percent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int what) {
    }

    @Override
    public void onReset() {
    }
}
