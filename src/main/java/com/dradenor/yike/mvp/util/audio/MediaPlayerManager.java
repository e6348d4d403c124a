/*
 * Plays one audio clip at a time, from an app asset or a file path or URL, through one shared
 * MediaPlayer, and passes its events to a PlayListenerList. play() installs a PlayerListener, sets
 * the source and prepares asynchronously. onPrepared then starts playback and begins a
 * once-a-second progress poll on a main-looper Handler. Completion and errors stop the poll and
 * release the player, leaving the field null until getInstance() builds a new one.
 */
package com.dradenor.yike.mvp.util.audio;

import static com.dradenor.yike.mvp.util.oral.OralLog.logger;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.livecommon.LiveContext;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPlayerManager {
    /**
     * Source last handed to the player, set only after setDataSource returns; release() clears it,
     * so it is null once a clip has finished or failed.
     */
    private String currentPath;
    /**
     * Null after release(); getInstance() replaces it, and the methods here check for null before
     * each use.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * List from the latest play(), read by the progress Handler; this field holds it strongly,
     * while PlayerListener only keeps a weak reference.
     */
    private PlayListenerList listener;

    private MediaPlayerManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance() touches this class.
     */
    public static class SingletonHolder {
        static MediaPlayerManager instance = new MediaPlayerManager();
    }

    public static MediaPlayerManager getInstance() {
        // The fallback builds an instance that is not stored, so it applies only when the holder
        // field is null.
        MediaPlayerManager instance = SingletonHolder.instance != null ? SingletonHolder.instance : new MediaPlayerManager();
        // Revives a released manager so that the next play() has a player to work with.
        if (instance.mediaPlayer == null) {
            instance.mediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    /**
     * Returns once preparation has begun; start, progress, end and errors arrive later through
     * listener. An IOException from opening the asset or setting the source propagates to the
     * caller.
     */
    public void play(boolean assets, final String path, PlayListenerList listener) throws Exception {
        this.listener = listener;
        // Drops any pending tick from the previous clip so that its polling loop does not keep
        // running alongside the new one.
        handler.removeMessages(100);
        if (mediaPlayer != null) {
            // A new PlayerListener for each play binds the current list and starts with
            // errorReported false.
            setupListeners();
        }
        if (assets) {
            // Try-with-resources closes the descriptor right after setDataSource; MediaPlayer lets
            // the caller close it once that call returns.
            try (AssetFileDescriptor fileDescriptor = LiveContext.getContext().getAssets().openFd(path)) {
                playDescriptor(fileDescriptor, path);
            }
        } else {
            playPath(path);
        }
    }

    private void setupListeners() {
        PlayerListener playerListener = new PlayerListener(listener, handler);
        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnBufferingUpdateListener(playerListener);
    }

    /**
     * 播放文件
     *
     * @param path 文件路径
     */
    private void playPath(String path) throws IOException {
        if (mediaPlayer != null) {
            // reset() returns the player to the idle state that setDataSource requires, whatever
            // state the previous clip left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            currentPath = path;
            // Asynchronous: PlayerListener.onPrepared starts playback once the source is ready.
            mediaPlayer.prepareAsync();
            logger.e("oral_media", "================ 开始播放啦," + "【 url 】 ================");
        } else {
            logger.e("oral_media", " mediaPlayer is null");
        }
    }

    /**
     * 播放文件
     *
     * @param fileDescriptor fd
     */
    private void playDescriptor(AssetFileDescriptor fileDescriptor, String path) throws IOException {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            // Offset and length pick out the asset's slice of the larger file the descriptor
            // points into.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            currentPath = path;
            mediaPlayer.prepareAsync();
            logger.e("oral_media", "================ 开始播放啦," + "【 assets 】" + "================");
        } else {
            logger.e("oral_media", " mediaPlayer is null");
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        logger.e("oral_media", " pausePlay");
        // Only pauses: the source stays loaded, and the progress loop ends at its next tick
        // because isPlaying() is false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * 释放播放器资源
     */
    public void release() {
        logger.e("oral_media", " releasePlayer");
        // Repeat calls do nothing once the player is null.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Detaching these before reset and release keeps a late completion or prepared callback
        // from the old player away from the list.
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.reset();
        mediaPlayer.release();
        currentPath = null;
        mediaPlayer = null;
    }

    /**
     * Progress poller: message 100 reports position and percentage, then reschedules itself after
     * 1000 ms while playing. Otherwise it removes all its messages, which ends the loop.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    // Truncated percentage of duration: 15000 ms of 60000 ms gives 0.25 * 100 =
                    // 25.
                    int progress = (int) (mediaPlayer.getCurrentPosition() * 1.0f / mediaPlayer.getDuration() * 1.0f * 100);
                    if (listener != null) {
                        listener.notifyProgress(currentPosition, progress);
                    }
                    logger.e("oral_media", " 播放中," + "时间 [ " + currentPosition + " ]" + " 进度 progress [ " + progress + " ]");
                    handler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    /**
     * Forwards the callbacks for one play() call to the listener list; the weak references mean it
     * does not keep the list or the handler alive by itself.
     */
    public static class PlayerListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnPreparedListener {
        private WeakReference<PlayListenerList> listenerRef;
        protected WeakReference<Handler> handlerRef;
        /**
         * Lets only the first onError of a playback notify listeners and release; onPrepared and
         * onCompletion reset it.
         */
        private boolean errorReported = false;

        PlayerListener(PlayListenerList listener, Handler handler) {
            listenerRef = new WeakReference<>(listener);
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            PlayListenerList playListener = listenerRef.get();
            long currentPosition = mp.getCurrentPosition();
            if (playListener != null) {
                // The buffering percent goes through the same notifyProgress call the poller uses
                // for playback percentage.
                playListener.notifyProgress(currentPosition, percent);
            }
            logger.e("oral_media", " 播放中," + "时间 [ " + currentPosition + " ]" + " 进度 progress [ " + percent + " ]");
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            errorReported = false;
            PlayListenerList playListener = listenerRef.get();
            if (playListener != null) {
                // Sends the full duration at 100 first, so listeners get a final 100 even when the
                // last one-second poll reported less.
                playListener.notifyProgress(mediaPlayer.getDuration(), 100);
            }
            if (playListener != null) {
                // notifyFinish also empties the list, so later playbacks reach no listener until
                // one is added again.
                playListener.notifyFinish();
            }
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Releases the shared player after every finished clip; the next getInstance()
            // recreates it.
            MediaPlayerManager.getInstance().release();
            logger.e("oral_media", "================ 播放完成啦 ================");
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            if (errorReported) {
                // A repeated error skips notification and release; false tells MediaPlayer the
                // error was not handled.
                return false;
            }
            errorReported = true;
            PlayListenerList playListener = listenerRef.get();
            if (playListener != null) {
                // i is MediaPlayer's what code; the extra code i1 is only logged.
                playListener.notifyError(i, "播放失败");
            }
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            logger.e("oral_media", " 播放失败," + " what [ " + i + " ]" + " extra [ " + i1 + " ] release");
            MediaPlayerManager.getInstance().release();
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            int duration = mp.getDuration();
            errorReported = false;
            logger.e("oral_media", " 播放器准备完成," + " 时长 [ " + duration + " ] ");
            Handler handler = handlerRef.get();
            if (handler != null) {
                // Starts the progress loop; each tick is dropped unless the player is playing when
                // it runs.
                handler.sendEmptyMessage(100);
            }
            PlayListenerList playListener = listenerRef.get();
            if (playListener != null) {
                playListener.notifyPrepared(duration);
            }
            // Playback starts only after listeners have received the duration.
            mp.start();
        }
    }

}
