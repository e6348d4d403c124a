/*
 * Plays one audio clip at a time through a single MediaPlayer that sits in a static field and
 * belongs to a lazily created singleton. play() installs a Listener that forwards prepare,
 * completion, error and buffering events to a ZybPlayAudio.PlaybackListener. It then loads either
 * an app asset through its file descriptor or any other source by path, and prepares it
 * asynchronously. Playback starts in onPrepared, and only when a callback was given. currentSource
 * and paused let a repeated play() of the same source resume after pause() instead of reloading,
 * and release() frees the player and clears the singleton.
 */
package com.dradenor.yike.mvp.actions.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.actions.audio.ZybPlayAudio;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioPlayer2 {

    private static AudioPlayer2 instance;

    /**
     * Static, created in the constructor and set to null by release().
     */
    private static MediaPlayer mediaPlayer;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String currentSource;
    private boolean paused;
    /**
     * Start offset and length of the asset inside the file its descriptor refers to; play() sets
     * them before prepareFromDescriptor reads them.
     */
    private long assetOffset;
    private long assetLength;

    public static AudioPlayer2 getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37513, new Class[0], AudioPlayer2.class);
        if (result.isSupported) {
            return (AudioPlayer2) result.result;
        }
        // Creation is lazy and unlocked; after release() has cleared instance, the next call
        // builds a new AudioPlayer2 and with it a new MediaPlayer.
        if (instance == null) {
            instance = new AudioPlayer2();
        }
        return instance;
    }

    private AudioPlayer2() {
        mediaPlayer = new MediaPlayer();
    }

    public void play(boolean isAssets, String source, final ZybPlayAudio.PlaybackListener callback) throws IOException {
        if (PatchProxy.proxy(new Object[]{new Byte(isAssets ? (byte) 1 : (byte) 0), source, callback}, this, changeQuickRedirect, false, 37514, new Class[]{Boolean.TYPE, String.class, ZybPlayAudio.PlaybackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Listeners are replaced on every play(), even one that only resumes, so events go to the
        // most recent callback.
        if (mediaPlayer != null) {
            attachListener(callback);
        }

        // assets are read through a file descriptor, other sources by path
        if (isAssets) {
            // openFd throws IOException for an asset that is stored compressed, and play() passes
            // that exception on to its caller.
            AssetFileDescriptor afd = LiveContext.getInstance().getAssets().openFd(source);
            try {
                assetOffset = afd.getStartOffset();
                assetLength = afd.getLength();
                prepareFromDescriptor(afd.getFileDescriptor(), source);
            } finally {
                // MediaPlayer lets the caller close the descriptor once setDataSource has
                // returned, so closing it here does not cut off playback.
                afd.close();
            }
        } else {
            prepareFromPath(source);
        }
    }

    private void attachListener(final ZybPlayAudio.PlaybackListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 37515, new Class[]{ZybPlayAudio.PlaybackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A single Listener object serves all four MediaPlayer callbacks for this play() call.
        Listener listener = new Listener(callback);
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
    }

    public static class Listener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private ZybPlayAudio.PlaybackListener callback;

        Listener(ZybPlayAudio.PlaybackListener callback) {
            this.callback = callback;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 37523, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            // Starting is tied to the callback, so with a null callback the clip is prepared but
            // never started.
            int duration = mediaPlayer.getDuration();
            if (callback != null) {
                callback.onPrepared(duration);
                mediaPlayer.start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 37521, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            if (callback != null) {
                callback.onCompletion();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 37522, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (callback != null) {
                callback.onError(what, extra);
            }
            // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion
            // too, and the callback receives onError followed by onCompletion.
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (PatchProxy.proxy(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 37520, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (callback != null) {
                callback.onBufferingUpdate(percent);
            }
        }
    }

    private void prepareFromPath(String source) throws IOException {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 37516, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mediaPlayer != null) {
            // The player resumes only when the same non-empty source was paused; a finished or
            // still-playing clip with the same path is reset and reloaded.
            if (!TextUtils.isEmpty(currentSource) && currentSource.equals(source) && paused) {
                paused = false;
                mediaPlayer.start();
            } else {
                paused = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(source);
                currentSource = source;
                mediaPlayer.prepareAsync();
            }
        }
    }

    private void prepareFromDescriptor(FileDescriptor fileDescriptor, String source) throws IOException {
        if (PatchProxy.proxy(new Object[]{fileDescriptor, source}, this, changeQuickRedirect, false, 37517, new Class[]{FileDescriptor.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mediaPlayer != null) {
            // A repeated call for the same asset that is not paused does nothing, so an asset that
            // has already finished stays silent until a different source is played.
            if (!TextUtils.isEmpty(currentSource) && currentSource.equals(source)) {
                if (paused) {
                    paused = false;
                    mediaPlayer.start();
                }
            } else {
                paused = false;
                mediaPlayer.reset();
                // The offset and length limit reading to this asset's bytes within the shared
                // file.
                mediaPlayer.setDataSource(fileDescriptor, assetOffset, assetLength);
                currentSource = source;
                mediaPlayer.prepareAsync();
            }
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // paused is set only when something was actually playing, so pausing an idle player leads
        // a later play() to reload.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        // stop() is called only while playing; reset() then returns the player to idle before
        // release().
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        paused = false;
        mediaPlayer.reset();
        mediaPlayer.release();
        // Clearing both static fields makes the next getInstance() build a fresh player; until
        // then the methods here find a null player and do nothing.
        mediaPlayer = null;
        instance = null;
    }
}
