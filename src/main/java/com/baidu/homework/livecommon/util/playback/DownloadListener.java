package com.baidu.homework.livecommon.util.playback;

/**
 * Events of the cached-video downloads, each naming the video by its resource id. Delivered on the
 * main thread to the one listener set on {@link GuardVideoInfoDispatcher}.
 */
public interface DownloadListener {
    /** The video was queued. */
    void onPrepare(String resourceId);

    void onStart(String resourceId);

    void onProgress(String resourceId);

    /** The download was paused. */
    void onStop(String resourceId);

    void onFinish(String resourceId);

    void onDelete(String resourceId);

    default void onError(String resourceId) {
    }

    /** Current download speed, bytes per second. */
    default void onSpeed(long bytesPerSecond) {
    }
}
