package com.dradenor.yike.screen.plugin.video.callback;

import android.graphics.Bitmap;

import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.dradenor.streamplayer.StreamPlayer;

/**
 * 播放器回调
 */
public interface PlayerCallback {
    /**
     * 播放器事件
     */
    default void onPlayerEvent(boolean isSuccess, String errorCode, String errorMsg, boolean isFatalError) {
        updateStatus(isSuccess, errorCode, errorMsg, isFatalError);
    }

    /** The play status and its message (the name the room's callback implements for updateStatus). */
    void onPlayerEvent(int event, String msg);

    /**
     * 更新播放器状态
     */
    default void updateStatus(int visible, String message) {
        onPlayerEvent(visible, message);
    }

    /** 连麦状态 (the name the room's callback implements for onPlayerEvent) */
    void updateStatus(boolean isP2P, String classId, String status, boolean isFragmentPage);

    /**
     * 显示视频帧
     */
    void showFrame(Bitmap bitmap, long pts);

    /**
     * 判断播放器是否播放
     */
    boolean isPlaying();

    /**
     * 是否在缓冲
     */
    boolean isBuffering();

    /**
     * 播放状态
     */
    void setPlayStatus(int playStatus);

    /**
     * Releases whatever this callback's implementation holds for the player.
     */
    default void release() {
        onLessonEnd();
    }

    /** 下课（课程状态 2） */
    void onLessonEnd();

    /**
     * Builds the mic plugin that is tied to the given stream player.
     */
    MicPlugin createMicPlugin(StreamPlayer streamPalyer);
}
