/*
 * Plays one sound resource at a time through a MediaPlayer, holding its Activity only weakly so
 * the player does not keep it alive. Each play call stops and frees any earlier player before
 * creating a new one, and release frees the current one. The listener set through
 * setCompletionListener is read when playback finishes.
 */
package com.dradenor.yike.mvp.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import java.lang.ref.WeakReference;

public class SoundPlayer {

    private WeakReference<Activity> activityRef;

    public SoundPlayer(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private MediaPlayer player;

    private MediaPlayer.OnCompletionListener completionListener;

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * 播放资源
     * @param resId 资源
     */
    public void play(int resId) {
        Log.e("mediaplayer", " play ");
        try {
            // The old player is freed even when the Activity is gone, so a later play never leaves
            // two players sounding.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
            if (activityRef.get() == null) {
                return;
            }
            player = MediaPlayer.create(activityRef.get(), resId);
            player.start();
            // The wrapper reads completionListener at completion time, so a listener set after
            // play still receives the event.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mediaPlayer);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("mediaplayer", " play error " + Log.getStackTraceString(e));
        }
    }

    /**
     * 是否正在播放
     * @return true 正在播放，否则 false
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * 释放
     */
    public void release() {
        Log.e("mediaplayer", " release ");
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
