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
        onPlayerEvent(isSuccess ? 0 : 1, errorMsg);
    }

    /** 播放器事件：0 成功，1 出错 */
    default void onPlayerEvent(int event, String msg) {
    }

    /**
     * 更新播放器状态
     */
    default void updateStatus(int visible, String message) {
        setPlayStatus(visible);
    }

    /** 连麦状态 */
    default void updateStatus(boolean isP2P, String classId, String status, boolean isFragmentPage) {
    }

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
    default void onLessonEnd() {
    }

    /**
     * Builds the mic plugin that is tied to the given stream player.
     */
    MicPlugin createMicPlugin(StreamPlayer streamPalyer);
}
