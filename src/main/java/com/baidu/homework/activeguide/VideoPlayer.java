/*
 * Wraps one Android MediaPlayer that plays the guide video in a loop. MediaPlayer needs a data
 * source and prepare before start, so calls go init, setSurface, load, play, and finally release.
 * Every method null-checks the player, so calls made before init or after release do nothing.
 */
package com.baidu.homework.activeguide;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaPlayer;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before init and after release.
     */
    private MediaPlayer player;

    public final void init() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10483, new Class[0], Void.TYPE).isSupported) {
            this.player = new MediaPlayer();
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                // 3 is AudioManager.STREAM_MUSIC, so the sound is routed as media playback.
                mediaPlayer.setAudioStreamType(3);
            }
            MediaPlayer mediaPlayer2 = this.player;
            if (mediaPlayer2 != null) {
                // Looping restarts the video at its end without needing a completion listener.
                mediaPlayer2.setLooping(true);
            }
        }
    }

    public final void setSurface(Surface surface) {
        if (!PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 10484, new Class[]{Surface.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(surface, "surface");
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    public final void load(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 10486, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(str, "path");
            try {
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(str);
                }
                MediaPlayer mediaPlayer2 = this.player;
                if (mediaPlayer2 != null) {
                    // prepare is synchronous and blocks the calling thread until the source is
                    // ready, which lets play be called right after load returns.
                    mediaPlayer2.prepare();
                }
            } catch (Exception e) {
                // Errors from setDataSource or prepare are only printed and not rethrown, so the
                // caller gets no signal that loading failed.
                e.printStackTrace();
            }
        }
    }

    public final void play() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10487, new Class[0], Void.TYPE).isSupported) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    public final void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10491, new Class[0], Void.TYPE).isSupported) {
            try {
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // Clearing the field makes later calls no-ops; init must run again before the
                // object can play anything.
                this.player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
